package com.server.cn.config;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.server.cn.service.InputAccessibilityService;
import com.welrarex.core.log.L;

/**
 * Static state of the controlled side.
 */
public class LConfig {
    private static final String TAG = "LConfig";

    public static ConnectType connectType = ConnectType.TCP;
    /**
     * Port of the capture stream; 0 means none was given.
     */
    public static int serverPort;
    public static int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * The application context, set by init.
     */
    public static Context sContext;
    /**
     * Screen size in pixels, the capture size.
     */
    public static int vedioWidth;
    public static int vedioHeight;
    /**
     * True while screen capture is granted and its service runs.
     */
    public static boolean isStart;
    public static String password;
    public static boolean sIsPopUpWindowConfirm;

    /**
     * Keeps the application context and reads the real screen size.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        vedioWidth = dm.widthPixels;
        vedioHeight = dm.heightPixels;
        L.i(TAG, "init screen " + vedioWidth + "x" + vedioHeight);
    }

    /**
     * Whether this app's InputAccessibilityService is among the enabled accessibility services.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName self = new ComponentName(context, InputAccessibilityService.class);
        for (String name : enabled.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after ControledApi has stopped the services: the warning window goes too.
     */
    public static void stopServices(Context context) {
        L.i(TAG, "stopServices");
        ViewConfig.hideWindow();
    }
}
