/*
 * Process-wide relay that hands method calls and activity results to the one listener set by init;
 * a later init replaces it. Until a listener is set, both entry points only log "not init", and
 * onMethodCall returns null.
 */
package com.welrarex.core.util;

import android.app.Activity;
import android.content.Intent;

import com.welrarex.core.log.L;

/**
 * 将方法调用和 Activity 结果转发给已注册的监听器
 */
public class ControlledProvider {
    public static final String TAG="ControlledProvider";
    public static ControlledProvider sInstance = new ControlledProvider();
    private ControlledProviderListener mListener;

    public static ControlledProvider get() {
        return sInstance;
    }


    public void init(ControlledProviderListener listener) {
        this.mListener = listener;
    }


    public Object onMethodCall(String method, Object arguments, Activity delayActivity) {
        if (mListener == null) {
            // Resolves to the varargs overload of L.i, so the message logged is "[not init,
            // <method>]".
            L.i(TAG,"not init",method);
            return null;
        }
        return mListener.onMethodCall(method, arguments, delayActivity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mListener == null) {
            L.i(TAG,"not init");
            return;
        }
        mListener.onActivityResult(activity, requestCode, resultCode, data);
    }


    public interface ControlledProviderListener {
        /**
         * Default bodies let a listener implement only the callback it needs; an unhandled call
         * returns null, just as when no listener is set.
         */
        default Object onMethodCall(String method, Object arguments, Activity delayActivity) {
            return null;
        }

        default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
