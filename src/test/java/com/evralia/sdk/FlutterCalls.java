package com.evralia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.evralia_sdk_flutter.EvraLiaRayFile;
import com.example.evralia_sdk_flutter.FlutterToMain;
import com.example.evralia_sdk_flutter.MethodChannelResult;
import com.welrarex.core.util.NativeToFlutter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: the Flutter side of the method channel. It calls the app as Flutter does
 * (FlutterToMain.onMethodCall), records every native-to-Flutter call, and answers those calls with
 * what the test set in {@link #answers}.
 */
public class FlutterCalls implements NativeToFlutter.NativeToFlutterInterface {
    /** Marks a call that got no reply at all. */
    public static final Object NO_REPLY = new Object();
    public static final Object NOT_IMPLEMENTED = new Object();

    public final List<Object[]> toFlutter = new ArrayList<>();
    public final Map<String, Object> answers = new HashMap<>();
    public final EvraLiaRayFile rayFile = new EvraLiaRayFile();

    public FlutterCalls(Activity activity) {
        NativeToFlutter.get().init(this);
        FlutterToMain.INSTANCE.setActivity(activity);
    }

    /** Calls the app as Flutter does and returns its reply, "error <code>", NO_REPLY or NOT_IMPLEMENTED. */
    public Object call(String method, Object arguments) {
        Object[] reply = {NO_REPLY};
        FlutterToMain.INSTANCE.onMethodCall(rayFile, method, arguments, new MethodChannelResult() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode;
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    @Override
    public synchronized void nativeToFlutter(String method, Object arguments, NativeToFlutter.NativeToFlutterCallback callback) {
        toFlutter.add(new Object[]{method, arguments});
        if (callback == null) return;
        if (answers.containsKey(method)) callback.onSuccess(answers.get(method));
        else callback.notImplemented();
    }

    /** The arguments of the last call of that method to Flutter, or null. */
    public synchronized Object last(String method) {
        for (int i = toFlutter.size() - 1; i >= 0; i--) {
            if (toFlutter.get(i)[0].equals(method)) return toFlutter.get(i)[1];
        }
        return null;
    }
}
