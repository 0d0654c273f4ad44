package com.evralia.sdk.utils;

import com.evralia.sdk.config.EvraliaConfig;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.welrarex.core.log.L;
import com.welrarex.core.util.NativeToFlutter;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;

import java.util.HashMap;

public class Utils {
    public static final String TAG = "Utils";

    /**
     * 手机端: Android or iOS server.
     */
    public static boolean isPhoneServerType() {
        return RayConfig.serverType == ServerType.ANDROID || RayConfig.serverType == ServerType.IOS;
    }

    /**
     * Sends the bitrate choice back to Flutter, in the keys of the "userConnectSettings" it hands
     * in at connect, so the next connection starts with it.
     */
    public static void recordUserConnectSettings() {
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("selectedBitrate", RayConfig.bitValue);
        settings.put("customizedBitrate", EvraliaConfig.sIsDiyFrame ? RayConfig.bitValue : 0);
        L.i(TAG, "recordUserConnectSettings", settings);
        NativeToFlutter.get().callFlutter("recordUserConnectSettings", settings);
    }

    /**
     * Tells the engine the new bitrate and its range (it ignores this while not connected).
     */
    public static void resetBitParams() {
        ConnectJniUtil.sendVideoSettings(RayConfig.fpsValue, RayConfig.bitValue, 0);
        ConnectJniUtil.setVedioBitrateRange(RayConfig.minBitValue, RayConfig.maxBitValue);
    }
}
