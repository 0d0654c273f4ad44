// Stands in for the Flutter front end and engine: the host that drives the app through its method
// channel, here from standard input.
package com.evralia.stubs;

import static android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingStore;
import com.evralia.sdk.DesktopActivity;
import com.evralia.sdk.R;
import com.example.evralia_sdk_flutter.EvraLiaRayFile;
import com.example.evralia_sdk_flutter.FlutterToMain;
import com.example.evralia_sdk_flutter.MethodChannelResult;
import com.oaid.provider.OaidProvider;
import com.server.cn.service.InputAccessibilityService;
import com.welrarex.core.util.NativeToFlutter;
import com.zalbero.sdk.cn.config.RayConfig;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.webrtc.DataChannel;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.VideoFrame;
import org.webrtc.VideoTrack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Predicate;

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
 * The user at a system dialog or settings page:
 * <pre>
 *   grant | deny            answers the launcher's pending runtime-permission request
 *   result ok|cancel        answers the launcher's oldest request started for a result (the launcher is
 *                           also the Flutter activity, the only one that asks): ok on the screen-capture
 *                           request returns a projection token, ok on the overlay settings page turns
 *                           drawing over other apps on
 *   accessibility on|off    enables (and binds) or disables the app's accessibility service
 *   rotate land|port        turns the device (the activity showing is recreated unless it handles the turn)
 *   broadcast &lt;action&gt; [&lt;json&gt;]  the system sends that broadcast, with boolean extras
 *   device oaid|pushid &lt;id&gt; sets what the OAID or push service answers
 * </pre>
 * The user's hand on the showing activity (x,y in window pixels), popup or dialog:
 * <pre>
 *   touch x y               a finger taps there
 *   touch2 x1 y1 x2 y2      two fingers touch down there and lift
 *   mouse x y [right]       the mouse moves there and clicks its left (or right) button
 *   wheel n                 the mouse wheel turns n notches (up &gt; 0) where the mouse is
 *   key [ctrl+|shift+|alt+|meta+]NAME  a key pressed and released (KeyEvent.KEYCODE_NAME, e.g. ctrl+c)
 *   tap &lt;text&gt;              clicks the view showing that text, or its clickable parent, in the popup
 *                           (else the dialog on top, else the activity)
 *   seek &lt;n&gt;               drags the showing seek bar to step n
 * </pre>
 * The WebRTC signalling server and the remote peer (stubs/host/.../SignallingServer):
 * <pre>
 *   signalling &lt;token&gt;      starts a server on loopback that accepts that token and prints its url;
 *                           "$signalling" in later lines stands for the url of the last one started
 *   peer offer | candidate  the peer sends an sdpOffer (asking for a data channel) or an ICE candidate
 *   peer input &lt;hex&gt;        the peer sends these bytes on the data channel (e.g. c7 01)
 *   peer hangUp | drop      the server sends hangUp, or drops the sockets without a close handshake
 * </pre>
 * The stream engine's calls into the session (`engine ...`, see EngineCalls), and this device's camera:
 * <pre>
 *   camera frames &lt;n&gt;       the open camera delivers n preview frames
 * </pre>
 * It prints the reply, each call the app makes to Flutter, what the app started, and the activity,
 * dialog, popup, overlay window and toast now showing; then what the signalling server received, the
 * peer connection's state, what the app sent on the data channel, and the input the accessibility
 * service performed, and the clipboard when it changed; then what the stream engine (engine: ...) and
 * the native proxy (proxy: ...) were sent, and the store's purchase sheet when one opens (store: ...);
 * on the session screen, its orientation and stream size, the cursor, the camera, what the speaker
 * played, a saved screenshot and the session's log lines, each when it changed. The device turns when
 * the activity showing asks for another orientation.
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
    private ShadowActivity.PermissionsRequest mAnsweredRequest;
    private ServiceController<InputAccessibilityService> mAccessibility;
    private int mGestures, mGlobalActions;
    private SignallingServer mSignalling;
    private int mSignalled, mHeartbeats;
    private PeerConnection mPeer;
    private String mPeerState;
    private int mDataSent;
    private CharSequence mClip;
    private String mSession, mCursor, mCamera;
    private int mSpeakerBytes, mSpeakerShown, mSavedFiles;
    private final Map<String, Integer> mLogsShown = new HashMap<>();
    private int mEngineCalls, mProxyCalls;
    private BillingFlowParams mSheet;
    private float[] mMouse = new float[2];

    public static void main(String[] args) {
        Result result = new JUnitCore().run(VARIANT.isEmpty() ? Session.class : VariantSession.class);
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowMirroredVirtualDisplay.class)
    public static class Session {
        @Test
        public void serve() throws Exception {
            PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
            new FlutterHost(out).serve(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        }
    }

    /** The same session with the app variant named by the system property host.variant (tools/start.sh's VARIANT). */
    @Config(application = VariantApp.class)
    public static class VariantSession extends Session {
    }

    static final String VARIANT = System.getProperty("host.variant", "");

    /** A build flavour of the app: MApp with one of its variant checks answering true. */
    public static class VariantApp extends com.evralia.sdk.MApp {
        @Override
        public boolean isEvraLia() {
            return VARIANT.equals("evralia");
        }

        @Override
        public boolean isPrivatized() {
            return VARIANT.equals("privatized");
        }

        @Override
        public boolean isEnterprise() {
            return VARIANT.equals("enterprise");
        }

        @Override
        public boolean isAvicaEnterprise() {
            return VARIANT.equals("avicaEnterprise");
        }

        @Override
        public boolean isAvica() {
            return VARIANT.equals("avica");
        }
    }

    FlutterHost(PrintStream out) {
        mOut = out;
    }

    void serve(BufferedReader in) throws Exception {
        NativeToFlutter.get().init(this);
        hardware();
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        mLauncher = open(appClass(launch, Activity.class), launch);
        FlutterToMain.INSTANCE.setActivity(mLauncher);
        settle(SETTLE_STEPS);
        showing();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (mSignalling != null) line = line.replace("$signalling", mSignalling.url());
            say("> " + line);
            try {
                handle(line);
            } catch (Exception e) {
                say("error: " + e);
                e.printStackTrace();
            }
        }
    }

    /** The device's back and front cameras, its microphone (a tone, in real time) and its speaker. */
    private void hardware() {
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing; // CAMERA_FACING_BACK, CAMERA_FACING_FRONT
            ShadowCamera.addCameraInfo(facing, info);
        }
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                int bytesPerSecond = record.getSampleRate() * record.getChannelCount() * 2;
                try {
                    Thread.sleep(size * 1000L / bytesPerSecond);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / 2) / record.getSampleRate()));
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> {
            synchronized (this) {
                mSpeakerBytes += audioData.length;
            }
        });
    }

    private void handle(String line) throws Exception {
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
        if (method.equals("engine")) {
            String usage = EngineCalls.call(rest);
            if (usage != null) say(usage);
            settle(SETTLE_STEPS);
            showing();
            return;
        }
        boolean hand = Arrays.asList("touch", "touch2", "mouse", "wheel", "key", "tap", "seek").contains(method);
        if (hand || Arrays.asList("grant", "deny", "result", "accessibility", "rotate", "broadcast", "signalling", "peer", "device", "camera").contains(method)) {
            if (hand) hand(method, rest);
            else device(method, rest);
            settle(SETTLE_STEPS);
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

    /** A line that plays the user at a system dialog or settings page, or the signalling server and peer. */
    private void device(String what, String arg) throws Exception {
        // Only the launcher, which is also the Flutter activity, asks for permissions and results.
        Activity activity = mLauncher;
        switch (what) {
            case "grant":
            case "deny":
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request == null || request == mAnsweredRequest) {
                    say("no permission request pending");
                    return;
                }
                mAnsweredRequest = request;
                int[] results = new int[request.requestedPermissions.length];
                if (what.equals("grant")) {
                    shadowOf(mApp).grantPermissions(request.requestedPermissions);
                } else {
                    shadowOf(mApp).denyPermissions(request.requestedPermissions);
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                say((what.equals("grant") ? "granted: " : "denied: ") + String.join(", ", request.requestedPermissions));
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                return;
            case "result":
                if (!arg.matches("ok|cancel")) {
                    say("result takes ok or cancel");
                    return;
                }
                ShadowActivity.IntentForResult started;
                do {
                    // Plain starts (request code -1) and permission requests (answered by grant/deny) are listed too.
                    started = shadowOf(activity).getNextStartedActivityForResult();
                } while (started != null && (started.requestCode < 0
                        || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())));
                if (started == null) {
                    say("no result pending");
                    return;
                }
                boolean ok = arg.equals("ok");
                Intent data = null;
                if (ok && started.intent.filterEquals(mApp.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent())) {
                    data = ProjectionConsent.accepted();
                } else if (ok && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.intent.getAction())) {
                    ShadowSettings.setCanDrawOverlays(true);
                }
                say("result " + arg + " for request " + started.requestCode);
                shadowOf(activity).receiveResult(started.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                return;
            case "accessibility":
                boolean on = arg.equals("on");
                Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                        on ? new ComponentName(mApp, InputAccessibilityService.class).flattenToString() : null);
                if (on && mAccessibility == null) {
                    mAccessibility = Robolectric.buildService(InputAccessibilityService.class).create();
                    // As the system does once the user enables it: binds it and tells it it is connected.
                    Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
                    connected.setAccessible(true);
                    connected.invoke(mAccessibility.get());
                    mGestures = mGlobalActions = 0;
                } else if (!on && mAccessibility != null) {
                    mAccessibility.get().onUnbind(null);
                    mAccessibility.destroy();
                    mAccessibility = null;
                }
                say("accessibility service " + (on ? "on" : "off"));
                return;
            case "rotate":
                RuntimeEnvironment.setQualifiers(arg.equals("land") ? "+land" : "+port");
                mApp.onConfigurationChanged(mApp.getResources().getConfiguration());
                // The activity showing is recreated unless its manifest entry handles the change.
                if (!mActivities.isEmpty()) top().configurationChange(mApp.getResources().getConfiguration());
                return;
            case "broadcast":
                // The system (or adb) sends a broadcast with boolean extras, e.g. BOOT_COMPLETED.
                String[] b = arg.split("\\s+", 2);
                Intent broadcast = new Intent(b[0]);
                if (b.length > 1) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) parse(b[1])).entrySet()) {
                        broadcast.putExtra(e.getKey().toString(), (Boolean) e.getValue());
                    }
                }
                mApp.sendBroadcast(broadcast);
                say("broadcast: " + b[0]);
                return;
            case "device":
                // What the device's id services answer from now on.
                String[] id = arg.split("\\s+", 2);
                if (id[0].equals("oaid")) OaidProvider.setOaid(id.length > 1 ? id[1] : null);
                else if (id[0].equals("pushid")) JPushInterface.setRegistrationID(id.length > 1 ? id[1] : null);
                else say("device takes oaid <id> or pushid <id>");
                return;
            case "camera":
                Camera camera = ShadowDeviceCamera.opened;
                String[] frames = arg.split("\\s+");
                if (camera == null || !shadowOf(camera).isPreviewing()) {
                    say("no camera open");
                } else if (!frames[0].equals("frames") || frames.length < 2) {
                    say("camera takes frames <n>");
                } else {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21
                    Arrays.fill(frame, (byte) 0x80);
                    for (int i = 0; i < Integer.parseInt(frames[1]); i++) shadowOf(camera).invokePreviewCallback(frame);
                }
                return;
            case "signalling":
                mSignalling = new SignallingServer(arg).begin();
                mSignalled = mHeartbeats = 0;
                say("signalling: " + mSignalling.url());
                return;
            default:
                String[] peer = arg.split("\\s+", 2);
                DataChannel channel = PeerConnection.latest == null ? null : PeerConnection.latest.dataChannel;
                if (mSignalling == null) {
                    say("no signalling server: type signalling <token> first");
                } else if (peer[0].equals("offer")) {
                    mSignalling.offer();
                } else if (peer[0].equals("candidate")) {
                    mSignalling.candidate();
                } else if (peer[0].equals("hangUp")) {
                    mSignalling.hangUp();
                } else if (peer[0].equals("drop")) {
                    mSignalling.drop();
                } else if (!peer[0].equals("input") || peer.length < 2) {
                    say("peer takes offer, candidate, input <hex>, hangUp or drop");
                } else if (channel == null || channel.closed) {
                    say("no data channel open");
                } else {
                    String[] hex = peer[1].trim().split("\\s+");
                    byte[] bytes = new byte[hex.length];
                    for (int i = 0; i < hex.length; i++) bytes[i] = (byte) Integer.parseInt(hex[i], 16);
                    channel.receive(bytes);
                }
        }
    }

    /** The user's hand on the app's screen: finger, mouse and keyboard as the window delivers them, or a view. */
    private void hand(String what, String arg) throws Exception {
        Activity activity = top().get();
        String[] a = arg.split("\\s+");
        if (what.equals("tap")) {
            View view = find(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(arg));
            // List rows put their listener on the row, not on its texts.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view == null) say("nothing showing \"" + arg + "\" to tap");
            else view.performClick();
        } else if (what.equals("seek")) {
            View bar = find(v -> v instanceof SeekBar);
            if (bar == null) {
                say("no seek bar showing");
                return;
            }
            // As a drag does: start, progress from the user, stop.
            ReflectionHelpers.callInstanceMethod(SeekBar.class, bar, "onStartTrackingTouch");
            ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal", ClassParameter.from(int.class,
                    Integer.parseInt(arg)), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
            ReflectionHelpers.callInstanceMethod(SeekBar.class, bar, "onStopTrackingTouch");
        } else if (what.equals("key")) {
            String[] keys = arg.toUpperCase().split("\\+");
            int meta = 0;
            for (int i = 0; i < keys.length - 1; i++) meta |= KeyEvent.class.getField("META_" + keys[i] + "_ON").getInt(null);
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + keys[keys.length - 1]);
            if (code == KeyEvent.KEYCODE_UNKNOWN) say("no such key: " + arg);
            for (int action = 0; code != KeyEvent.KEYCODE_UNKNOWN && action < 2; action++) {
                activity.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, meta)); // ACTION_DOWN, ACTION_UP
            }
        } else {
            float[] n = new float[what.equals("mouse") ? 2 : a.length];
            for (int i = 0; i < n.length; i++) n[i] = Float.parseFloat(a[i]);
            if (what.equals("touch") || what.equals("touch2")) {
                activity.dispatchTouchEvent(pointer(MotionEvent.ACTION_DOWN, 0, n[0], n[1]));
                int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (n.length == 4) activity.dispatchTouchEvent(pointer(MotionEvent.ACTION_POINTER_DOWN | second, 0, n));
                if (n.length == 4) activity.dispatchTouchEvent(pointer(MotionEvent.ACTION_POINTER_UP | second, 0, n));
                activity.dispatchTouchEvent(pointer(MotionEvent.ACTION_UP, 0, n[0], n[1]));
            } else if (what.equals("mouse")) {
                mMouse = n;
                int button = a.length > 2 && a[2].equals("right") ? MotionEvent.BUTTON_SECONDARY : MotionEvent.BUTTON_PRIMARY;
                activity.dispatchGenericMotionEvent(pointer(MotionEvent.ACTION_HOVER_MOVE, -1, n));
                activity.dispatchGenericMotionEvent(pointer(MotionEvent.ACTION_BUTTON_PRESS, button, n));
                activity.dispatchGenericMotionEvent(pointer(MotionEvent.ACTION_BUTTON_RELEASE, -1, n));
            } else {
                activity.dispatchGenericMotionEvent(pointer(MotionEvent.ACTION_SCROLL, -1, mMouse[0], mMouse[1], n[0]));
            }
        }
    }

    /**
     * Fingers (buttons 0) at the given x,y pairs, or the mouse (buttons -1: none held, else that button);
     * a value after the last pair is the wheel's notches.
     */
    private static MotionEvent pointer(int action, int buttons, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = buttons == 0 ? MotionEvent.TOOL_TYPE_FINGER : MotionEvent.TOOL_TYPE_MOUSE;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (xy.length % 2 == 1) coords[0].setAxisValue(MotionEvent.AXIS_VSCROLL, xy[xy.length - 1]);
        long now = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, Math.max(buttons, 0), 1, 1, 0, 0,
                buttons == 0 ? InputDevice.SOURCE_TOUCHSCREEN : InputDevice.SOURCE_MOUSE, 0);
    }

    /** The first visible view that matches on the top activity's popup, else its top dialog, else the activity. */
    private View find(Predicate<View> match) {
        Activity activity = top().get();
        View front = activity.getWindow().getDecorView();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) front = dialog.getWindow().getDecorView();
        }
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().getApplicationWindowToken()
                == activity.getWindow().getDecorView().getWindowToken()) front = popup.getContentView();
        return find(front, match);
    }

    private static View find(View view, Predicate<View> match) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (match.test(view)) return view;
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), match);
        }
        return found;
    }

    /**
     * Prints what changed on the signalling server, the peer connection and the accessibility service,
     * what the engine and proxy stand-ins were sent, and the store's purchase sheet when one opens.
     */
    private void remote() {
        mEngineCalls = records("engine: ", ShadowQdpBigger.calls, mEngineCalls);
        mProxyCalls = records("proxy: ", ShadowEvraLiaProxy.calls, mProxyCalls);
        BillingFlowParams sheet = BillingStore.getLaunchedFlow();
        if (sheet != null && sheet != mSheet) {
            say("store: purchase sheet open for " + sheet.getProductDetailsParamsList().get(0).getOfferToken()
                    + ", profile " + sheet.getObfuscatedProfileId() + ", account " + sheet.getObfuscatedAccountId());
        }
        mSheet = sheet;
        if (mSignalling != null) {
            while (mSignalled < mSignalling.received.size()) {
                com.alibaba.fastjson.JSONObject message = com.alibaba.fastjson.JSONObject.parseObject(
                        mSignalling.received.get(mSignalled++));
                com.alibaba.fastjson.JSONObject data = message.getJSONObject("data");
                String detail = data == null ? "" : data.containsKey("sdp") ? " " + mediaLines(data.getString("sdp"))
                        : data.containsKey("candidate") ? " " + data.getString("candidate") : "";
                say("signalling got: " + message.getString("action") + (message.getString("action").equals("verify")
                        ? " token " + message.getString("token") : "") + detail);
            }
            if (mSignalling.heartbeats.get() != mHeartbeats) {
                mHeartbeats = mSignalling.heartbeats.get();
                say("signalling got: heartbeat (" + mHeartbeats + " so far)");
            }
        }
        PeerConnection peer = PeerConnection.latest;
        if (peer != null && peer != mPeer) {
            mPeer = peer;
            mPeerState = null;
            mDataSent = 0;
            List<String> servers = new ArrayList<>();
            for (PeerConnection.IceServer server : peer.configuration.iceServers) servers.add(server.uri + " " + server.username);
            say("webrtc: peer connection with ice servers " + servers);
        }
        if (peer != null) {
            String state = peer.disposed ? "released" : peer.iceConnectionState.toString();
            synchronized (peer.localStreams) {
                for (MediaStream stream : peer.localStreams) {
                    for (VideoTrack track : stream.videoTracks) {
                        VideoFrame frame = track.lastFrame;
                        if (frame != null && !peer.disposed) state += ", streaming " + frame.getRotatedWidth() + "x" + frame.getRotatedHeight();
                    }
                }
            }
            if (!state.equals(mPeerState)) say("webrtc: " + (mPeerState = state));
            DataChannel channel = peer.dataChannel;
            while (channel != null && mDataSent < channel.sent.size()) {
                StringJoiner hex = new StringJoiner(" ");
                for (byte b : channel.sent.get(mDataSent++)) hex.add(String.format("%02x", b));
                say("data channel sent: " + hex);
            }
        }
        ClipData clip = mApp.getSystemService(ClipboardManager.class).getPrimaryClip();
        if (clip != null && !clip.getItemAt(0).getText().equals(mClip)) say("clipboard: " + (mClip = clip.getItemAt(0).getText()));
        if (mAccessibility != null) {
            ShadowAccessibilityService service = shadowOf(mAccessibility.get());
            for (; mGestures < service.getGesturesDispatched().size(); mGestures++) {
                GestureDescription.StrokeDescription stroke = service.getGesturesDispatched().get(mGestures).description().getStroke(0);
                RectF bounds = new RectF();
                stroke.getPath().computeBounds(bounds, true);
                say("input: gesture over " + bounds.toShortString() + " in " + stroke.getDuration() + " ms");
            }
            for (; mGlobalActions < service.getGlobalActionsPerformed().size(); mGlobalActions++) {
                say("input: global action " + service.getGlobalActionsPerformed().get(mGlobalActions));
            }
        }
    }

    /**
     * Prints a stand-in's records from the given one on, a run of three or more of one name (sound,
     * camera frames) as its first, a count and its last; returns how many it has now.
     */
    private int records(String label, List<String> calls, int from) {
        synchronized (calls) {
            while (from < calls.size()) {
                String name = calls.get(from).split(" ")[0];
                int end = from + 1;
                while (end < calls.size() && calls.get(end).split(" ")[0].equals(name)) end++;
                say(label + calls.get(from));
                if (end - from > 2) say(label + "(" + (end - from - 2) + " more " + name + ")");
                if (end - from > 1) say(label + calls.get(end - 1));
                from = end;
            }
        }
        return from;
    }

    /** The media sections of an SDP, e.g. [audio, video, application]. */
    private static List<String> mediaLines(String sdp) {
        List<String> media = new ArrayList<>();
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=")) media.add(line.substring(2, line.indexOf(' ')));
        }
        return media;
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
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            mAnswered = true;
            say("reply: error " + errorCode + ": " + errorMessage);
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
        if (!mActivities.isEmpty()) turn();
    }

    /** As the device does when the activity showing asks for the other orientation: it turns and tells the activity. */
    private void turn() {
        int wanted = top().get().getRequestedOrientation();
        int now = mApp.getResources().getConfiguration().orientation;
        int to = ActivityInfo.isFixedOrientationLandscape(wanted) ? Configuration.ORIENTATION_LANDSCAPE
                : ActivityInfo.isFixedOrientationPortrait(wanted) ? Configuration.ORIENTATION_PORTRAIT : now;
        if (to == now) return;
        RuntimeEnvironment.setQualifiers(to == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        Configuration config = mApp.getResources().getConfiguration();
        mApp.onConfigurationChanged(config);
        top().configurationChange(config);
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
    private void showing() throws IOException {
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
        if (!mActivities.isEmpty() && top().get() instanceof DesktopActivity) session((DesktopActivity) top().get());
        devices();
        remote();
    }

    /** The camera, what the speaker played and the session's log lines, each when it changed. */
    private void devices() {
        Camera camera = ShadowDeviceCamera.opened;
        if (camera != null) {
            ShadowCamera device = shadowOf(camera);
            Camera.Size size = camera.getParameters().getPreviewSize();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(ShadowCamera.getLastOpenedCameraId(), info);
            String state = device.isReleased() ? "closed" : (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + " open at " + size.width + "x" + size.height + (device.isPreviewing() ? ", previewing" : "");
            if (!state.equals(mCamera)) say("camera: " + (mCamera = state));
        }
        synchronized (this) {
            if (mSpeakerBytes != mSpeakerShown) say("speaker: " + (mSpeakerShown = mSpeakerBytes) + " bytes played so far");
        }
        for (String tag : Arrays.asList("DesktopActivity", "AudioCapture", "CameraCapture")) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
            for (int i = mLogsShown.getOrDefault(tag, 0); i < logs.size(); i++) say("log: " + tag + " " + logs.get(i).msg);
            mLogsShown.put(tag, logs.size());
        }
    }

    /** The session screen's orientation and stream size, cursor and saved screenshots, each when it changed. */
    private void session(DesktopActivity activity) throws IOException {
        String session = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait") + ", stream " + RayConfig.inputWidth + "x" + RayConfig.inputHeight;
        if (!session.equals(mSession)) say("session: " + (mSession = session));
        View cursor = activity.findViewById(R.id.desktop_screen).findViewWithTag("showMouseImage");
        String shown = cursor == null || cursor.getVisibility() != View.VISIBLE ? "hidden"
                : "shown " + cursor.getLayoutParams().width + "x" + cursor.getLayoutParams().height
                + " at " + (int) cursor.getX() + "," + (int) cursor.getY();
        if (!shown.equals(mCursor)) say("cursor: " + (mCursor = shown));
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        for (int i = mSavedFiles; saved != null && i < saved.length; i++) {
            byte[] png = Files.readAllBytes(saved[i].toPath());
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(png, 0, png.length, bounds);
            say("saved: " + saved[i].getName() + " " + bounds.outWidth + "x" + bounds.outHeight + ", " + png.length + " bytes");
        }
        mSavedFiles = saved == null ? 0 : saved.length;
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
        if (component == null && intent.getData() != null) text += " " + intent.getDataString();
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
        if (value instanceof byte[]) return "<" + ((byte[]) value).length + " bytes>";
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
