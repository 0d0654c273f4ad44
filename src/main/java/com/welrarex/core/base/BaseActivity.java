package com.welrarex.core.base;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.welrarex.core.log.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base with a runtime-permission helper. Subclasses handle the request result themselves
 * and call hasPermission when all are granted.
 */
public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";

    /**
     * Requests the permissions not yet granted with requestCode, or calls hasPermission at once
     * when all are granted.
     */
    protected void checkNeedPermission(String[] permissions, int requestCode) {
        List<String> need = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        if (need.isEmpty()) {
            hasPermission();
        } else {
            requestPermissions(need.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Hook run once every requested permission is granted.
     */
    protected void hasPermission() {
        L.i(TAG, "hasPermission");
    }
}
