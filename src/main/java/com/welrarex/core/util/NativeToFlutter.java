package com.welrarex.core.util;

import android.text.TextUtils;

import com.welrarex.core.log.L;

/**
 * android访问flutter
 */
public class NativeToFlutter {
    public static final String TAG="NativeToFlutter";
    public static NativeToFlutter sInstance = new NativeToFlutter();

    private NativeToFlutter() {
    }

    public static NativeToFlutter get() {
        return sInstance;
    }

    private NativeToFlutterInterface mToFlutterInterface;

    /**
     * A second init replaces the bridge. Calls made before any init are logged as errors and lost.
     */
    public void init(NativeToFlutterInterface listener) {
        this.mToFlutterInterface = listener;
    }

    public void callFlutter(String method, Object params) {
        callFlutter(method, params, null);
    }

    /**
     * callback may be null, as the two-argument overload passes; the bridge receives it unchanged.
     */
    public void callFlutter(String method, Object arguments, NativeToFlutterCallback callback) {
        // A null or empty method name is rejected before the bridge is consulted.
        if (TextUtils.isEmpty(method)) {
            L.e(TAG,"method is null");
            return;
        }
        if (mToFlutterInterface == null) {
            L.e(TAG,"not init");
            return;
        }
        mToFlutterInterface.nativeToFlutter(method, arguments, callback);
    }


    public interface NativeToFlutterInterface {
        void nativeToFlutter(String method, Object arguments, NativeToFlutterCallback callback);
    }

    public interface NativeToFlutterCallback {
        /**
         * Called when the call succeeds.
         *
         * @param result The result value of the call.
         */
        void onSuccess(Object result);

        /**
         * Called when the call fails; logs the error by default.
         *
         * @param errorCode    error code.
         * @param errorMessage error message.
         * @param errorDetails error details.
         */
        default void onFail(Object errorCode, String errorMessage, Object errorDetails) {
            // The four values are joined by the varargs overload of L.i into one bracketed string.
            L.i(TAG,"onFail",errorCode,errorMessage,errorDetails);
        }

        /**
         * Called when the method is not implemented; logs it by default.
         */
        default void notImplemented() {
            L.i(TAG,"notImplemented");
        }
    }
}
