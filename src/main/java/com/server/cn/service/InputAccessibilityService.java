package com.server.cn.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.welrarex.core.log.L;

/**
 * The app's accessibility service: while it is enabled and bound, `instance` lets the controlled
 * side dispatch gestures and global actions (back, home, recents) on this device.
 */
public class InputAccessibilityService extends AccessibilityService {
    private static final String TAG = "InputAccessibilityService";
    public static volatile InputAccessibilityService instance;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        L.i(TAG, "onServiceConnected");
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        L.i(TAG, "onUnbind");
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
