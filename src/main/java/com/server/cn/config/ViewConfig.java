package com.server.cn.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evralia.sdk.R;
import com.welrarex.core.log.L;

/**
 * The overlay warning window shown while the device can be controlled.
 */
public class ViewConfig {
    private static final String TAG = "ViewConfig";
    private static View sWindow;

    /**
     * Adds the warning bar over all apps, once; without the overlay permission it is only logged.
     */
    public static void showWindow(Context context) {
        Context app = context.getApplicationContext();
        if (!Settings.canDrawOverlays(app)) {
            L.i(TAG, "showWindow: no overlay permission");
            return;
        }
        if (sWindow != null) {
            return;
        }
        TextView text = new TextView(app);
        text.setText(R.string.controlled_warning_text);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCCD32F2F);
        text.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(text, params);
        sWindow = text;
        L.i(TAG, "showWindow");
    }

    public static void hideWindow() {
        if (sWindow != null) {
            ((WindowManager) sWindow.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(sWindow);
            sWindow = null;
        }
    }
}
