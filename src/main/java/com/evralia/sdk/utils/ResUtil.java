package com.evralia.sdk.utils;

import com.evralia.sdk.MApp;

/**
 * Strings through the application, so they follow the app language.
 */
public class ResUtil {

    public static String getString(int resId) {
        return MApp.mContext.getString(resId);
    }
}
