package com.server.cn.config;

import android.content.Context;
import android.os.PowerManager;

import com.welrarex.core.log.L;

/**
 * Keeps the CPU awake while the device can be controlled: a partial wake lock held from
 * startThread to stopThread.
 */
public class WakeLockConfig {
    private static final String TAG = "WakeLockConfig";
    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void startThread(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "evralia:controlled");
            // Not counted, so one release frees however many starts came before.
            sWakeLock.setReferenceCounted(false);
        }
        sWakeLock.acquire();
        L.i(TAG, "wake lock held");
    }

    public static synchronized void stopThread() {
        if (sWakeLock != null) {
            sWakeLock.release();
            L.i(TAG, "wake lock released");
        }
    }
}
