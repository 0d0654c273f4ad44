package com.evralia.sdk.oaid;

import android.content.Context;

import cn.jpush.android.service.JPushMessageService;

import com.welrarex.core.log.L;

/**
 * 极光推送服务: keeps the registration id the push SDK hands it (FlutterPluginHelper polls it for
 * the device id).
 */
public class PushMessageService extends JPushMessageService {
    public static final String TAG = "PushMessageService";

    public static volatile String jpushId;

    @Override
    public void onRegister(Context context, String registrationId) {
        L.i(TAG, "onRegister", registrationId);
        jpushId = registrationId;
    }
}
