// Stands in for the Flutter front end and engine: the host that drives the app through its method
// channel, here from standard input.
package com.evralia.stubs;

import static android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.evralia_sdk_flutter.EvraLiaRayFile;
import com.example.evralia_sdk_flutter.FlutterToMain;
import com.example.evralia_sdk_flutter.MethodChannelResult;
import com.welrarex.core.util.NativeToFlutter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * The program's start command (tools/start.sh). Boots the app under Robolectric (MApp and the
 * launcher, from the manifest), is the channel NativeToFlutter calls Flutter through, and reads
 * one line at a time from standard input:
 * <pre>
 *   method                  a Flutter method call without arguments
 *   method &lt;json&gt;           with arguments, as Flutter's codec delivers them: objects as HashMap,
 *                           arrays as ArrayList, whole numbers as Integer (Long past 32 bits, and
 *                           always under the keys the app casts to Long); text that is not JSON
 *                           arrives as a string
 *   answer &lt;method&gt; &lt;json&gt;  what Flutter answers when the app calls that method (unset: not implemented)
 *   wait &lt;ms&gt;               lets the app run that long
 * </pre>
 * It prints the reply, each call the app makes to Flutter, what the app started, and the activity,
 * dialog, popup, overlay window and toast now showing.
 */
public class FlutterHost implements NativeToFlutter.NativeToFlutterInterface {
    private static final long STEP_MS = 50;
    /** Steps given to the app after each line: the main looper runs and its clock moves on. */
    private static final int SETTLE_STEPS = 6;

    private final PrintStream mOut;
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Map<String, Object> mAnswers = new HashMap<>();
    /** Activities the app has open, the one showing last; all but that one are stopped. */
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> mServices = new HashMap<>();
    private final EvraLiaRayFile mRayFile = new EvraLiaRayFile();
    /** Kept here as well, since FlutterToMain holds it weakly. */
    private Activity mLauncher;
    private int mToastCount;
    private int mStartId;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Robolectric runs the host as a test, so the app gets its sandbox. The name keeps Surefire
     * from running it with the tests.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void serve() throws Exception {
            PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
            new FlutterHost(out).serve(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        }
    }

    FlutterHost(PrintStream out) {
        mOut = out;
    }

    void serve(BufferedReader in) throws Exception {
        NativeToFlutter.get().init(this);
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        mLauncher = open(appClass(launch, Activity.class), launch);
        FlutterToMain.INSTANCE.setActivity(mLauncher);
        settle(SETTLE_STEPS);
        showing();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            say("> " + line);
            try {
                handle(line);
            } catch (Exception e) {
                say("error: " + e);
                e.printStackTrace();
            }
        }
    }

    private void handle(String line) {
        String[] parts = line.split("\\s+", 2);
        String method = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        if (method.equals("answer")) {
            String[] answer = rest.split("\\s+", 2);
            synchronized (mAnswers) {
                mAnswers.put(answer[0], parse(answer.length > 1 ? answer[1] : ""));
            }
            return;
        }
        if (method.equals("wait")) {
            settle(Long.parseLong(rest) / STEP_MS);
            showing();
            return;
        }
        Object arguments = parse(rest);
        Reply reply = new Reply();
        if (method.equals("initProxy")) {
            // Flutter sends rootSdnInfo (index 1) as a Uint8List: typed here as text, sent as its bytes.
            if (arguments instanceof ArrayList && ((ArrayList<?>) arguments).size() > 1
                    && ((ArrayList<?>) arguments).get(1) instanceof String) {
                ArrayList<Object> list = (ArrayList<Object>) arguments;
                list.set(1, ((String) list.get(1)).getBytes(StandardCharsets.UTF_8));
            }
            InitProxyStarterKt.startInitProxy(arguments, reply, e -> {
                if (e != null) say("error: " + e);
            });
        } else {
            FlutterToMain.INSTANCE.onMethodCall(mRayFile, method, arguments, reply);
        }
        settle(SETTLE_STEPS);
        if (!reply.mAnswered) say("no reply");
        showing();
    }

    /** The app calls Flutter: printed, then answered on the main thread as set by `answer`. */
    @Override
    public void nativeToFlutter(String method, Object arguments, NativeToFlutter.NativeToFlutterCallback callback) {
        say("to flutter: " + method + (arguments == null ? "" : " " + json(arguments)));
        if (callback == null) return;
        boolean known;
        Object answer;
        synchronized (mAnswers) {
            known = mAnswers.containsKey(method);
            answer = mAnswers.get(method);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (known) {
                say("flutter answers " + method + ": " + json(answer));
                callback.onSuccess(answer);
            } else {
                say("flutter answers " + method + ": not implemented");
                callback.notImplemented();
            }
        });
    }

    private class Reply implements MethodChannelResult {
        volatile boolean mAnswered;

        @Override
        public void success(Object result) {
            mAnswered = true;
            say("reply: " + json(result));
        }

        @Override
        public void notImplemented() {
            mAnswered = true;
            say("reply: not implemented");
        }
    }

    /** Lets the app run for steps × STEP_MS: background threads in real time, the main looper's clock along. */
    private void settle(long steps) {
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            track();
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        track();
    }

    /** Runs what the app started or stopped: its activities and services, other intents only printed. */
    private void track() {
        ShadowApplication app = shadowOf(mApp);
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            say("started: " + describe(intent));
            Class<? extends Activity> activity = appClass(intent, Activity.class);
            if (activity != null) open(activity, intent);
        }
        while ((intent = app.getNextStartedService()) != null) {
            Class<? extends Service> service = appClass(intent, Service.class);
            if (service == null) {
                say("service started: " + describe(intent));
                continue;
            }
            ServiceController<? extends Service> controller = mServices.get(service);
            if (controller == null) {
                controller = Robolectric.buildService(service, intent).create();
                mServices.put(service, controller);
            }
            controller.withIntent(intent).startCommand(0, ++mStartId);
            boolean foreground = shadowOf(controller.get()).getLastForegroundNotification() != null;
            say("service started: " + describe(intent) + (foreground ? " (foreground)" : ""));
        }
        while ((intent = app.getNextStoppedService()) != null) {
            stopService(appClass(intent, Service.class));
        }
        for (Class<?> service : new ArrayList<>(mServices.keySet())) {
            if (shadowOf(mServices.get(service).get()).isStoppedBySelf()) stopService(service);
        }
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).get().isFinishing()) close(i);
        }
    }

    private Activity open(Class<? extends Activity> activity, Intent intent) {
        if (!mActivities.isEmpty()) top().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        mActivities.add(controller);
        return controller.get();
    }

    /** As Android does: the finishing one pauses, the one below comes back, then the first is destroyed. */
    private void close(int index) {
        ActivityController<? extends Activity> controller = mActivities.remove(index);
        if (index == mActivities.size()) {
            controller.pause();
            if (!mActivities.isEmpty()) top().restart().resume();
            controller.stop();
        }
        controller.destroy();
    }

    private void stopService(Class<?> service) {
        ServiceController<? extends Service> controller = mServices.remove(service);
        if (controller == null) return;
        controller.destroy();
        say("service stopped: " + service.getSimpleName());
    }

    private ActivityController<? extends Activity> top() {
        return mActivities.get(mActivities.size() - 1);
    }

    /** Prints what the app shows now; a toast only when a new one appeared. */
    private void showing() {
        if (mActivities.isEmpty()) {
            say("activity: none");
        } else {
            Activity activity = top().get();
            say("activity: " + activity.getClass().getSimpleName() + texts(activity.getWindow().getDecorView()));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                say("dialog: " + dialog.getClass().getSimpleName() + texts(dialog.getWindow().getDecorView()));
            }
        }
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            say("popup: " + popup.getClass().getSimpleName() + texts(popup.getContentView()));
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // Overlay windows only: activities, dialogs and popups are printed above.
            if (root != null && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type >= FIRST_SYSTEM_WINDOW) {
                say("window:" + texts(root));
            }
        }
        if (ShadowToast.shownToastCount() != mToastCount) {
            mToastCount = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void say(String text) {
        synchronized (mOut) {
            mOut.println(text);
        }
    }

    /** The app's class the intent names, if it is one of the given kind. */
    private static <T> Class<? extends T> appClass(Intent intent, Class<T> kind) {
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component == null) return null;
        try {
            Class<?> c = Class.forName(component.getClassName(), false, FlutterHost.class.getClassLoader());
            return kind.isAssignableFrom(c) ? c.asSubclass(kind) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        ComponentName component = intent.getComponent();
        String text = component == null ? intent.toString()
                : component.getClassName().substring(component.getClassName().lastIndexOf('.') + 1);
        Bundle extras = intent.getExtras();
        if (extras == null) return text;
        Map<String, Object> map = new HashMap<>();
        for (String key : extras.keySet()) map.put(key, extras.get(key));
        return text + " " + json(map);
    }

    /** The visible texts under a view, as " [a | b]". */
    private static String texts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found.isEmpty() ? "" : " [" + String.join(" | ", found) + "]";
    }

    private static void collect(View view, List<String> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Text that is JSON becomes what Flutter's codec delivers; other text stays a string. */
    static Object parse(String text) {
        if (text.isEmpty()) return null;
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            if (tokener.nextClean() == 0) return plain(value, null);
        } catch (JSONException e) {
            // not JSON
        }
        return text;
    }

    /** Arguments the app casts to Long, whatever their size. */
    private static final List<String> LONG_KEYS = Arrays.asList("handle", "expiresDate");

    private static Object plain(Object value, String key) {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, plain(object.opt(k), k));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.opt(i), null));
            return list;
        }
        if (value instanceof Integer && LONG_KEYS.contains(key)) return ((Integer) value).longValue();
        return value;
    }

    static String json(Object value) {
        if (value == null) return "null";
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        if (value instanceof String) {
            return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        StringJoiner joiner;
        if (value instanceof Map) {
            joiner = new StringJoiner(", ", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                joiner.add(json(String.valueOf(e.getKey())) + ": " + json(e.getValue()));
            }
            return joiner.toString();
        }
        joiner = new StringJoiner(", ", "[", "]");
        if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) joiner.add(json(o));
            return joiner.toString();
        }
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) joiner.add(json(Array.get(value, i)));
            return joiner.toString();
        }
        return json(value.toString());
    }
}
