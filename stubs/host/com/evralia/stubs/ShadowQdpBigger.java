// Stands in for the native stream engine behind com.module.qjdesktop.nvstream.jni.QdpBigger (its JNI
// library): a Robolectric shadow of the native methods and of the System.loadLibrary initialiser.
package com.evralia.stubs;

import com.module.qjdesktop.nvstream.jni.QdpBigger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain engine: it records each call as one line "name key=value ...", in call order, in
 * {@link #calls}, keeps the arguments of the last startConnection in {@link #connection}, and acts
 * toward Java as the engine does: startConnection connects (QdpBigger.isConnect = true) and
 * RayStreamStop disconnects. Input lines are named winTouch, keyboard, macKeyboard, mouseButton,
 * mouseMove, normalizedMouseMove, mouseWheel; the others keep the native method's name. The
 * engine's own calls into the app run on its thread through {@link #callApp}.
 */
@Implements(className = "com.module.qjdesktop.nvstream.jni.QdpBigger", isInAndroidSdk = false)
public class ShadowQdpBigger {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static volatile Object[] connection;
    // What getNetworkDelay answers; the engine measures it, the stand-in has no network.
    public static volatile int networkDelay;
    private static volatile int bitrate;

    private static final ExecutorService engineThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "stream-engine");
        thread.setDaemon(true);
        return thread;
    });

    /** Makes a call into the app as the engine does, on the engine's own thread; returns once it ran. */
    public static void callApp(Runnable call) throws InterruptedException, ExecutionException {
        engineThread.submit(call).get();
    }

    // Clears the records and disconnects; Robolectric keeps static state between tests.
    public static void reset() {
        calls.clear();
        connection = null;
        networkDelay = 0;
        bitrate = 0;
        QdpBigger.isConnect = false;
    }

    // Lines of calls that start with the given name.
    public static List<String> calls(String name) {
        List<String> out = new ArrayList<>();
        synchronized (calls) {
            for (String line : calls) {
                if (line.equals(name) || line.startsWith(name + " ")) out.add(line);
            }
        }
        return out;
    }

    private static void record(String name, Object... keyValues) {
        StringBuilder line = new StringBuilder(name);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(text(keyValues[i + 1]));
        }
        calls.add(line.toString());
    }

    private static String text(Object value) {
        String s;
        if (value instanceof int[]) s = Arrays.toString((int[]) value);
        else if (value instanceof long[]) s = Arrays.toString((long[]) value);
        else if (value instanceof short[]) s = Arrays.toString((short[]) value);
        else if (value instanceof byte[]) s = Arrays.toString((byte[]) value);
        else return String.valueOf(value);
        return s.replace(" ", "");
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void initLog(String logPath) {
        record("initLog", "path", logPath);
    }

    @Implementation
    protected static void sendUserCustomMessage(byte[] msg, int msgLen) {
        record("sendUserCustomMessage", "msg", msg, "len", msgLen);
    }

    @Implementation
    protected static void startConnection(String gateway, String serverAddress, int connectProtocol,
                                          int authenticateMode, String authenticateData1, String authenticateData2,
                                          int startFps, int startBitrate, int width, int height, boolean enable,
                                          boolean useH265, int fps, int bitrate, int testSpeedDuration,
                                          boolean isTestSpeed, boolean isEvraLia, String internalData,
                                          boolean tcpIsDirect, boolean isNginxConnect, boolean adaptiveResolution,
                                          int reconnectInterval, int reconnectCount, int audioCount, int serverType) {
        connection = new Object[]{gateway, serverAddress, connectProtocol, authenticateMode, authenticateData1,
                authenticateData2, startFps, startBitrate, width, height, enable, useH265, fps, bitrate,
                testSpeedDuration, isTestSpeed, isEvraLia, internalData, tcpIsDirect, isNginxConnect,
                adaptiveResolution, reconnectInterval, reconnectCount, audioCount, serverType};
        record("startConnection", "gateway", gateway, "server", serverAddress, "protocol", connectProtocol,
                "authMode", authenticateMode, "fps", fps, "bitrate", bitrate, "size", width + "x" + height,
                "h265", useH265, "isEvraLia", isEvraLia, "internalData", internalData,
                "reconnect", reconnectCount + "x" + reconnectInterval, "audioCount", audioCount,
                "serverType", serverType);
        ShadowQdpBigger.bitrate = bitrate;
        QdpBigger.isConnect = true;
    }

    @Implementation
    protected static void RayStreamResetGateway(String gateway) {
        record("resetGateway", "gateway", gateway);
    }

    @Implementation
    protected static void RayStreamStop() {
        record("stop");
        QdpBigger.isConnect = false;
    }

    @Implementation
    protected static void RayStreamSendMacKeyboard(boolean isDown, boolean capsLock, boolean control, boolean shift,
                                                   boolean alt, boolean command, boolean reserved1, boolean reserved2,
                                                   boolean meta, short keyCode) {
        record("macKeyboard", "down", isDown, "key", keyCode, "control", control, "shift", shift, "alt", alt,
                "command", command, "meta", meta, "caps", capsLock);
    }

    @Implementation
    protected static void RayStreamSendKeyboard(boolean isDown, boolean control, boolean shift, boolean alt,
                                                boolean extended, short keyCode, boolean numLock, boolean capsLock,
                                                boolean scrollLock) {
        record("keyboard", "down", isDown, "key", keyCode, "control", control, "shift", shift, "alt", alt,
                "extended", extended, "num", numLock, "caps", capsLock, "scroll", scrollLock);
    }

    @Implementation
    protected static void RayStreamSendNormalizationMouseMove(int x, int y, int deltaX, int deltaY, int screenIndex, byte moveEnable) {
        record("normalizedMouseMove", "x", x, "y", y, "dx", deltaX, "dy", deltaY, "screen", screenIndex, "move", moveEnable);
    }

    @Implementation
    protected static void RayStreamSendMouseMove(int x, int y, int deltaX, int deltaY, int screenIndex, byte moveEnable) {
        record("mouseMove", "x", x, "y", y, "dx", deltaX, "dy", deltaY, "screen", screenIndex, "move", moveEnable);
    }

    @Implementation
    protected static void RayStreamSendMouseButton(boolean down, byte button) {
        record("mouseButton", "down", down, "button", button);
    }

    @Implementation
    protected static void RayStreamSendMouseWheel(byte amount) {
        record("mouseWheel", "amount", amount);
    }

    @Implementation
    protected static void sendMobileScroll(int value, int amount, int rotation) {
        record("sendMobileScroll", "value", value, "amount", amount, "rotation", rotation);
    }

    @Implementation
    protected static void setVideoDataSwitch(byte[] data, int len) {
        record("setVideoDataSwitch", "data", data, "len", len);
    }

    @Implementation
    protected static void sendTouchEvent(int touchType, int pointerId, int x, int y) {
        record("sendTouchEvent", "type", touchType, "pointer", pointerId, "x", x, "y", y);
    }

    @Implementation
    protected static void mobileSendKeyboard(int keyCode, byte keyAction, int modifiers) {
        record("mobileSendKeyboard", "key", keyCode, "action", keyAction, "modifiers", modifiers);
    }

    @Implementation
    protected static void sendAudioData(int datatype, byte[] data) {
        record("sendAudioData", "type", datatype, "bytes", data.length);
    }

    @Implementation
    protected static void sendVedioData(int datatype, byte[] data, int time) {
        record("sendVedioData", "type", datatype, "bytes", data.length, "time", time);
    }

    @Implementation
    protected static void sendTextData(byte[] data, int len) {
        record("sendTextData", "data", data, "len", len);
    }

    @Implementation
    protected static void startData() {
        record("startData");
    }

    @Implementation
    protected static void stopData() {
        record("stopData");
    }

    @Implementation
    protected static void sendVideoSettings(int fps, int bitRate) {
        record("sendVideoSettings", "fps", fps, "bitrate", bitRate);
        bitrate = bitRate;
    }

    @Implementation
    protected static void setVedioBitrateRange(int minBitrate, int maxBitrate) {
        record("setVedioBitrateRange", "min", minBitrate, "max", maxBitrate);
    }

    @Implementation
    protected static int getNetworkDelay() {
        return networkDelay;
    }

    // The bitrate the stream was last set to.
    @Implementation
    protected static int getVideoBitrate() {
        return bitrate;
    }

    @Implementation
    protected static void screenShot(long time, int width, int height) {
        record("screenShot", "size", width + "x" + height);
    }

    @Implementation
    protected static void sendGamePadEvent(int id, int buttons, byte leftTrigger, byte rightTrigger,
                                           short leftX, short leftY, short rightX, short rightY) {
        record("sendGamePadEvent", "id", id, "buttons", buttons, "triggers", leftTrigger + "," + rightTrigger,
                "left", leftX + "," + leftY, "right", rightX + "," + rightY);
    }

    @Implementation
    protected static void setVedioSize(int width, int height) {
        record("setVedioSize", "size", width + "x" + height);
    }

    @Implementation
    protected static void sendClipText(byte[] data, int len) {
        record("sendClipText", "text", new String(data, 0, len), "len", len);
    }

    @Implementation
    protected static void sendGamePadUpdate(int padValue) {
        record("sendGamePadUpdate", "value", padValue);
    }

    @Implementation
    protected static void sendGyroscope(float x, float y, float z) {
        record("sendGyroscope", "x", x, "y", y, "z", z);
    }

    @Implementation
    protected static void sendAccelerometer(float x, float y, float z) {
        record("sendAccelerometer", "x", x, "y", y, "z", z);
    }

    @Implementation
    protected static void sendOrientation(float x, float y, float z) {
        record("sendOrientation", "x", x, "y", y, "z", z);
    }

    @Implementation
    protected static void setCaptureRate(int rate) {
        record("setCaptureRate", "rate", rate);
    }

    @Implementation
    protected static void initUserInfo(String p1, String p2, String p3, String p4) {
        record("initUserInfo", "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    @Implementation
    protected static void winTouch(boolean reserved, int[] actions, int count, long[] fingerIds,
                                   short[] x, short[] y, short[] contactWidth, short[] contactHeight) {
        record("winTouch", "count", count, "actions", actions, "fingers", fingerIds, "x", x, "y", y,
                "w", contactWidth, "h", contactHeight);
    }

    @Implementation
    protected static void setControlDataSwitch(byte[] voice, byte[] mouseKeyboard, byte[] clipboard, byte[] touch) {
        record("setControlDataSwitch", "voice", voice, "mouseKeyboard", mouseKeyboard, "clipboard", clipboard,
                "touch", touch);
    }
}
