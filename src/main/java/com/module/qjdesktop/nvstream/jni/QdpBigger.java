package com.module.qjdesktop.nvstream.jni;

/**
 * JNI declarations of the native stream engine. The engine calls back into the static methods of
 * ConnectJniUtil, and sets isConnect while a stream is connected.
 */
public class QdpBigger {

    static {
        System.loadLibrary("qdpbigger");
    }

    // Written by the engine: true from a successful startConnection until RayStreamStop.
    public static volatile boolean isConnect;

    public static native void initLog(String logPath);

    public static native void sendUserCustomMessage(byte[] msg, int msgLen);

    // fps and bitrate come twice: the start values, then the values used after the start.
    public static native void startConnection(String gateway, String serverAddress, int connectProtocol,
                                              int authenticateMode, String authenticateData1, String authenticateData2,
                                              int startFps, int startBitrate, int width, int height, boolean enable,
                                              boolean useH265, int fps, int bitrate, int testSpeedDuration,
                                              boolean isTestSpeed, boolean isEvraLia, String internalData,
                                              boolean tcpIsDirect, boolean isNginxConnect, boolean adaptiveResolution,
                                              int reconnectInterval, int reconnectCount, int audioCount, int serverType);

    public static native void RayStreamResetGateway(String gateway);

    public static native void RayStreamStop();

    public static native void RayStreamSendMacKeyboard(boolean isDown, boolean capsLock, boolean control, boolean shift,
                                                       boolean alt, boolean command, boolean reserved1, boolean reserved2,
                                                       boolean meta, short keyCode);

    public static native void RayStreamSendKeyboard(boolean isDown, boolean control, boolean shift, boolean alt,
                                                    boolean extended, short keyCode, boolean numLock, boolean capsLock,
                                                    boolean scrollLock);

    public static native void RayStreamSendNormalizationMouseMove(int x, int y, int deltaX, int deltaY, int screenIndex, byte moveEnable);

    public static native void RayStreamSendMouseMove(int x, int y, int deltaX, int deltaY, int screenIndex, byte moveEnable);

    public static native void RayStreamSendMouseButton(boolean down, byte button);

    public static native void RayStreamSendMouseWheel(byte amount);

    public static native void sendMobileScroll(int value, int amount, int rotation);

    public static native void setVideoDataSwitch(byte[] data, int len);

    public static native void sendTouchEvent(int touchType, int pointerId, int x, int y);

    public static native void mobileSendKeyboard(int keyCode, byte keyAction, int modifiers);

    public static native void sendAudioData(int datatype, byte[] data);

    public static native void sendVedioData(int datatype, byte[] data, int time);

    public static native void sendTextData(byte[] data, int len);

    public static native void startData();

    public static native void stopData();

    public static native void sendVideoSettings(int fps, int bitRate);

    public static native void setVedioBitrateRange(int minBitrate, int maxBitrate);

    public static native int getNetworkDelay();

    public static native int getVideoBitrate();

    public static native void screenShot(long time, int width, int height);

    public static native void sendGamePadEvent(int id, int buttons, byte leftTrigger, byte rightTrigger,
                                               short leftX, short leftY, short rightX, short rightY);

    public static native void setVedioSize(int width, int height);

    public static native void sendClipText(byte[] data, int len);

    public static native void sendGamePadUpdate(int padValue);

    public static native void sendGyroscope(float x, float y, float z);

    public static native void sendAccelerometer(float x, float y, float z);

    public static native void sendOrientation(float x, float y, float z);

    public static native void setCaptureRate(int rate);

    public static native void initUserInfo(String p1, String p2, String p3, String p4);

    // One parallel record per contact: action, finger id, position and contact size.
    public static native void winTouch(boolean reserved, int[] actions, int count, long[] fingerIds,
                                       short[] x, short[] y, short[] contactWidth, short[] contactHeight);

    // Each array holds one byte (0 off, 1 on), or none to leave that switch unchanged.
    public static native void setControlDataSwitch(byte[] voice, byte[] mouseKeyboard, byte[] clipboard, byte[] touch);
}
