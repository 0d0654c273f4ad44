package com.evralia.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evralia.sdk.config.PermissionUtil;

import java.util.Locale;

/**
 * Applies the app language, the locale of the variant's platform permission, to resources.
 */
public class LanguageUtil {

    /**
     * Runs on every MApp.getResources, so it returns at once when the locale already fits and
     * must not call getResources itself.
     */
    public static void changeResLanguage(Resources res) {
        Locale locale = PermissionUtil.getPlatformPermission().getLocale();
        Configuration config = res.getConfiguration();
        if (locale.equals(config.getLocales().get(0))) {
            return;
        }
        Configuration newConfig = new Configuration(config);
        newConfig.setLocale(locale);
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
    }

    public static void changeAppLanguage(Context context) {
        changeResLanguage(context.getResources());
    }
}
