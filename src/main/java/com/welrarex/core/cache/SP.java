package com.welrarex.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file shared by the whole app (the boot receiver reads what the Flutter
 * calls write). init must run first, in Application.onCreate.
 */
public class SP {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /**
     * Stores an int, so getInt reads it back.
     */
    public static void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }
}
