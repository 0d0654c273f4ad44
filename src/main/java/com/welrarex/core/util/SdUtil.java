package com.welrarex.core.util;

import android.content.Context;

import java.io.File;

/**
 * The app's own storage folder for logs.
 */
public class SdUtil {

    /**
     * "<external files>/log", or the internal files folder when external storage is not mounted.
     */
    public static String getSdPath(Context context) {
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        return dir.getAbsolutePath();
    }
}
