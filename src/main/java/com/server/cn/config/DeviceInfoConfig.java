package com.server.cn.config;

import android.content.Context;
import android.os.Build;

import com.welrarex.core.log.L;

/**
 * Collects this device's details when the controlled side starts.
 */
public class DeviceInfoConfig {
    private static final String TAG = "DeviceInfoConfig";

    /**
     * Logs maker, model, Android version and the screen size LConfig.init found.
     */
    public void init(Context context) {
        L.i(TAG, "device " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + ") screen " + LConfig.vedioWidth + "x" + LConfig.vedioHeight);
    }
}
