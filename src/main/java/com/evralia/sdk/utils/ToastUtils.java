package com.evralia.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evralia.sdk.MApp;

/**
 * Short toasts from any thread (Flutter callbacks can arrive off the main thread).
 */
public class ToastUtils {

    public static void showToast(int resId) {
        showToast(ResUtil.getString(resId));
    }

    public static void showToast(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MApp.mContext, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MApp.mContext, text, Toast.LENGTH_SHORT).show());
        }
    }
}
