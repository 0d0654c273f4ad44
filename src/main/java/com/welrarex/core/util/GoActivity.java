package com.welrarex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Starts an activity with Serializable extras.
 */
public class GoActivity {

    /**
     * keys[i] gets values[i]. From a non-activity context (the application) the activity starts in
     * a new task.
     */
    public static void startActivity(Context context, Class<?> cls, String[] keys, Serializable[] values) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
