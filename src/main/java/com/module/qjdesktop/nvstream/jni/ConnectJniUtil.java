/*
 * Bridges the app and the QdpBigger streaming layer through static state: listeners and renderers
 * are stored in static fields and shared by every caller. Outgoing input, media and settings calls
 * are forwarded to QdpBigger, and most of them return early when QdpBigger.isConnect is false.
 * Incoming messages, cursor images, clipboard text and screenshots are passed to whichever
 * listener is currently registered, and are dropped when it is null. Keyboard, mouse and touch
 * sends take sendLock so that multi-step sequences such as move-then-click reach the remote side
 * in order. Touch contacts are tracked in mMotionData across calls, and each touch send carries
 * the whole set.
 */
package com.module.qjdesktop.nvstream.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.zalbero.sdk.cn.bean.ConnectBean;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;
import com.zalbero.sdk.cn.config.StreamConfig;
import com.zalbero.sdk.cn.hard.AudioCapture;
import com.zalbero.sdk.cn.listener.QingJiaoBussinessListener;
import com.zalbero.sdk.cn.listener.RayStreamDataListener;
import com.zalbero.sdk.cn.listener.RayStreamMediaListener;
import com.zalbero.sdk.cn.util.KeyboardMacTranslator;
import com.zalbero.sdk.cn.view.event.TouchEventView;
import com.welrarex.core.log.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConnectJniUtil {
    public static final String TAG = "ConnectJniUtil";
    /**
     * Assigned by setupBridge and stopped, cleaned up and set to null by cleanupBridge.
     */
    public static VideoDecoderRenderer videoRenderer = null;
    /**
     * Kept across cleanupBridge(false), so the next setupBridge reuses the existing renderer
     * instead of creating another AndroidAudioRenderer.
     */
    public static AudioRenderer audioRenderer = null;
    public static NvConnectionListener connectionListener = null;
    public static RayStreamMediaListener rayStreamMediaListener;
    /**
     * Receives custom messages, URL messages, clipboard text and screenshots; each of these is
     * silently dropped while this is null.
     */
    private static RayStreamDataListener rayStreamDataListener;
    public static StreamListener streamListener;
    public static QingJiaoBussinessListener qingJiaoBussinessListener;

    /**
     * Shared monitor for input sends. Java monitors are reentrant, so a method holding it can call
     * another sender that takes it again, such as sendMouseMove inside the absolute-button
     * methods.
     */
    private static final Object sendLock = new Object();
    private static final Map<Short, Byte> map = new HashMap<>();

    /**
     * Must run before streaming so video frames and connection events have a target; the audio
     * renderer is created only on the first call or after cleanupBridge(true).
     */
    public static void setupBridge(VideoDecoderRenderer renderer, NvConnectionListener conListener) {
        videoRenderer = renderer;

        if (audioRenderer == null)
            audioRenderer = new AndroidAudioRenderer();

        connectionListener = conListener;
    }

    public static void setRayStreamMediaListener(RayStreamMediaListener listener) {
        rayStreamMediaListener = listener;
    }

    public static void setStreamListener(StreamListener listener) {
        streamListener = listener;
    }

    public static void setRayStreamDataListener(RayStreamDataListener listener) {
        rayStreamDataListener = listener;
    }

    public static void setQingJiaoBussinessListener(QingJiaoBussinessListener listener) {
        qingJiaoBussinessListener = listener;
    }

    /**
     * With exitApp false only the video side and the connection listener are torn down, and the
     * audio renderer survives for the next session; with true the audio renderer is stopped and
     * released too.
     */
    public static void cleanupBridge(boolean exitApp) {
        if (videoRenderer != null) {
            videoRenderer.stop();
            videoRenderer.cleanup();
        }
        if (exitApp) {
            if (audioRenderer != null) {
                audioRenderer.stop();
                audioRenderer.cleanup();
            }
            audioRenderer = null;
        }
        videoRenderer = null;
        connectionListener = null;

        // The media listener is told to stop but stays registered; only release clears it.
        if (rayStreamMediaListener != null) {
            rayStreamMediaListener.stopVideo();
            rayStreamMediaListener.stopAudio();
        }
    }

    /**
     * The parameter order differs from the QdpBigger call, and there is no connection check, so
     * the call is forwarded even while disconnected.
     */
    public static void sendUserCustomMessage(int msgLen, byte[] msg) {
        QdpBigger.sendUserCustomMessage(msg, msgLen);
    }

    /**
     * Forwards an inbound custom message together with its reported length; the message is dropped
     * while no data listener is set.
     */
    public static void recUserCustomMessage(byte[] msg, int msgLen) {
        if (rayStreamDataListener != null) {
            rayStreamDataListener.receiveUserCustomerMessage(msg, msgLen);
        }
    }

    public static void mobileScreenChanged(boolean portrait) {
        if (streamListener != null) {
            streamListener.screenChanged(portrait);
        }
    }

    public static void userLoginOtherDevicesMethod() {
        if (connectionListener != null) {
            connectionListener.loginOtherDevices();
        }
    }

    public static void recUrlMessage(byte[] byteMsg, int len) {
        if (rayStreamDataListener != null) {
            rayStreamDataListener.receiveUrlMessage(byteMsg, len);
        }
    }

    public static Bitmap lastBitmap;

    /**
     * @param showCursor 鼠标样式
     * @param imgLen     图片大小
     * @param imgWidth   图片宽度
     * @param imgHeight  图片高度
     * @param stride     如果>0 那么就是RGB8和BRGA8需要计算图片大小 如果是RGB1555只有<=0的情况
     * @param type       mobileTSUG(0x8),
     *                   mobileTS_1555(0x9),
     *                   mobileTSA32(0xA);mac忽略
     * @param x          鼠标要偏移的位置
     * @param y
     * @param isPng      是否为png格式
     */
    public static void setShowMouseImage(byte[] data, int imgLen, int imgWidth, int imgHeight, int stride, int type, int x, int y, int showCursor, boolean isPng) {
        L.i("TAG", "showCursor=" + showCursor + " len=" + imgLen + " width=" + imgWidth + " height=" + imgHeight + " x=" + x + " y=" + y + " serverType=" + RayConfig.serverType + " isPng=" + isPng);
        // A WIN server with non-PNG data takes the raw-pixel path, while a MAC server or any PNG
        // payload takes the decode path; any other server type with isPng false does nothing.
        if (RayConfig.serverType == ServerType.WIN && !isPng) {
            if (showCursor == 1 || showCursor == 2) {
                Bitmap bitm;
                // In touch mode with the system mouse off and hide-on-touch on, showCursor is
                // forced to 2, so the listener receives visible=false whatever the server sent.
                if (!StreamConfig.isShowSysMouse && RayConfig.isTouchType && RayConfig.isHideMouseOnTouchType) {
                    bitm = Bmp2BitmapUtil.getBitmap(data, imgLen, imgWidth, imgHeight, stride, type);
                    showCursor = 2;//强制隐藏
                } else
                    bitm = Bmp2BitmapUtil.getBitmap(data, imgLen, imgWidth, imgHeight, stride, type);
                boolean update = false;

                // When no new image is produced, the previous cursor image is reused and update
                // stays false, so the listener can keep its current image while still moving the
                // cursor.
                if (bitm != null) {
                    lastBitmap = bitm;
                    update = true;
                } else
                    bitm = lastBitmap;

                // Position is scaled only when image data came with the event.
                if (imgLen > 0) {
                    // Coordinates are truncated after scaling: with mouseScaleValue 1.5, x=101
                    // becomes 151 (151.5 truncated).
                    x = (int) (RayConfig.mouseScaleValue * x);
                    y = (int) (RayConfig.mouseScaleValue * y);

                }

                // The fourth argument marks that a bitmap is supplied, and the fifth is true only
                // when showCursor is 1.
                if (connectionListener != null)
                    connectionListener.getMouseBitmap(bitm, x, y, true, showCursor == 1, update);
            } else if (connectionListener != null && showCursor == 0) {

                // showCursor 0 reaches the listener only in a 3D cursor mode: the game-keyboard
                // flag is checked in game-keyboard mode, and the general flag otherwise. Setting
                // isIgnore3DShowMouse skips the general check entirely.
                if (RayConfig.sIsGameKeyboard) {
                    if (!RayConfig.sIs3DCursorModeInGameKeyboard) {
                        return;
                    }
                } else {
                    if (!RayConfig.isIgnore3DShowMouse) {
                        if (!RayConfig.sIs3DCursorMode)
                            return;
                    }
                }

                // No image and no update of visibility: only the position (x, y) is passed on,
                // unscaled, with the bitmap flag false.
                connectionListener.getMouseBitmap(null, x, y, false, false, true);
            }
        } else if (RayConfig.serverType == ServerType.MAC || isPng) {
            Bitmap bitmap = null;
            // Decoding is attempted only when data is non-null and holds at least imgLen bytes,
            // and the whole array is decoded, not just the first imgLen bytes.
            if (data != null && data.length >= imgLen) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }

            boolean update = false;
            if (bitmap != null) {
                lastBitmap = bitmap;
                update = true;
            } else
                bitmap = lastBitmap;

            if (imgLen > 0) {
                x = (int) (RayConfig.mouseScaleValue * x);
                y = (int) (RayConfig.mouseScaleValue * y);
            }

            if (connectionListener != null)
                connectionListener.getMouseBitmap(bitmap, x, y, true, showCursor == 1, update);
        }
    }

    public synchronized static void startConnect(ConnectBean bean) {

        // Gateway and server are passed as host:port strings, for example a host and port 443 give
        // "host:443".
        String gateway = bean.gateway_tcp + ":" + bean.gateway_tcp_port;

        String serverAddress = bean.server_adress + ":" + bean.server_port;

        // An empty server address is sent as an empty string instead of ":port".
        if (TextUtils.isEmpty(bean.server_adress))
            serverAddress = "";

        // Only with autoBitrate on is the requested bitrate raised to the floor: a minBitValue of
        // 2000 turns 1500 into 2000, while 3000 is left alone.
        if (RayConfig.autoBitrate && bean.bitrate < RayConfig.minBitValue) {
            bean.bitrate = RayConfig.minBitValue;
        }

        // The touch clamp in sendMotionData uses the stream size as the remote input size.
        RayConfig.inputWidth = bean.width;
        RayConfig.inputHeight = bean.height;
        L.i("startConnect", "startConnect:: " + bean);
        // fps and bitrate are passed twice, and the server type is sent as its numeric val.
        QdpBigger.startConnection(gateway, serverAddress, RayConfig.connectProtocol, bean.authenticate_mode, bean.authenticate_data1, bean.authenticate_data2, bean.fps, bean.bitrate, bean.width, bean.height, true, RayConfig.useH265, bean.fps, bean.bitrate, RayConfig.testSpeedDuration, RayConfig.isTestSpeed, bean.isEvraLia, bean.internalData, StreamConfig.tcpisDirect, RayConfig.isNginxConnect, StreamConfig.adaptiveResolution, RayConfig.reconnectInterval, RayConfig.reconnectCount, bean.audioCount, RayConfig.serverType.val);
    }

    public static void resetGateway(String gateway) {
        QdpBigger.RayStreamResetGateway(gateway);
    }

    /**
     * Unlike the send methods, this has no isConnect check, so a stop request is always forwarded.
     */
    public synchronized static void stopConnect() {
        QdpBigger.RayStreamStop();
    }

    public static void sendKeyboard(short keyCode, byte keyAction, byte modifiers) {
        if (!QdpBigger.isConnect) {
            return;
        }
        // An extra key code of -1 is passed when the caller has none.
        sendKeyboard(keyCode, keyAction, modifiers, (short) -1);
    }

    /**
     * The connection is checked when the task is submitted; the queued task itself does not check
     * it again before sending.
     */
    public static void sendKeyboard(final short keyCode, final byte keyAction, final byte modifiers, final short extraKeyCode) {
        if (!QdpBigger.isConnect) {
            return;
        }
        // Key events run on one shared worker and take the sendLock lock, so lock-state toggles and
        // sends keep the order in which they were submitted.
        SingleThreadUtils.get().submit(() -> {
            synchronized (sendLock) {
                // 3 = key down
                boolean isDown = (keyAction == 3);

                // Lock states flip only on key down (action 3), so one press and release of key
                // code 0x90 toggles numIsLock once; key codes 0x14 and 0x91 do the same for
                // capsIsLock and scrollIsLock.
                if (isDown) {
                    if (keyCode == 0x90) {
                        numIsLock = !numIsLock;
                    }
                    if (keyCode == 0x14) {
                        capsIsLock = !capsIsLock;
                    }
                    if (keyCode == 0x91) {
                        scrollIsLock = !scrollIsLock;
                    }
                }

                // On the MAC path the command flag comes from the sticky macCommandLock, not from
                // the modifier bits.
                boolean command = ConnectJniUtil.macCommandLock;

                // Modifier bits are 1 control, 2 shift, 4 alt and 8 meta; for example modifiers 5
                // gives control and alt.
                boolean control = (modifiers & 1) > 0;
                boolean shift = (modifiers & 2) > 0;
                boolean alt = (modifiers & 4) > 0;
                boolean meta = (modifiers & 8) > 0;
                L.i2("sendKeyboard"
                        + "  nLock=" + numIsLock + "  cLock=" + capsIsLock + " sLock=" + scrollIsLock);
                if (RayConfig.serverType == ServerType.MAC) {
                    short macKeyCode = KeyboardMacTranslator.translate(keyCode, extraKeyCode);
                    L.i2("ConnectJniUtil", "macSendKeyboard "
                            + " keyCode=", macKeyCode, " modifiers=", modifiers, " command=", command,
                            " macIsVirtureKey=", macIsVirtureKey);

                    // The lock toggles above have already been applied, so an unmapped caps press
                    // still flips capsIsLock even though no key is sent.
                    if (macKeyCode == KeyboardMacTranslator.UNMAPPED)
                        return;
                    QdpBigger.RayStreamSendMacKeyboard(isDown, capsIsLock, control, shift, alt, command, false, false, meta, macKeyCode);
                } else {
                    boolean extended = false;
                    // The extended flag is only set for EvraLia streams whose extra key code is
                    // 160; in every other case it stays false.
                    if (StreamConfig.isEvraLia)
                        extended = extraKeyCode == 160;

                    L.i2("ConnectJniUtil", "win/android sendKeyboard " + " keyCode=" + keyCode + " isDown= " + isDown + "  extended=" + extended + " modifiers=" + modifiers);

                    // The meta bit is not forwarded on this path, and all three lock states go
                    // with every key event.
                    QdpBigger.RayStreamSendKeyboard(isDown, control, shift, alt, extended, keyCode, numIsLock, capsIsLock, scrollIsLock);
                }
            }
        });
    }

    /**
     * In 3D cursor mode the position is ignored and only the button-down is sent; otherwise the
     * pointer first moves to (x, y) so the click lands there. The lock keeps the move and the
     * button together.
     */
    public static void sendMouseAbsoluteButtonDown(boolean normalized, boolean moveEnable, int x, int y, byte mouseButton) {
        if (!QdpBigger.isConnect) {
            return;
        }
        synchronized (sendLock) {
            L.i2("sendMouseAbsoluteButtonDown " + " deltaX=" + x + "  deltaY=" + y + "  mouseButton=" + mouseButton);
            if (RayConfig.is3DCursorMode()) {
                sendMouseButton((byte) 7, mouseButton);
            } else {
                if (normalized) {
                    // sendNormalizationMouseMove takes no lock itself, but here it runs inside
                    // sendLock, while sendMouseMove re-enters the same lock.
                    sendNormalizationMouseMove(moveEnable, x, y, 0, 0);
                } else {
                    sendMouseMove(moveEnable, x, y, 0, 0);
                }
                sendMouseButton((byte) 7, mouseButton);
            }
        }

    }

    public static void sendMouseAbsoluteButtonUp(boolean normalized, boolean moveEnable, int x, int y, byte mouseButton) {
        if (!QdpBigger.isConnect) {
            return;
        }
        synchronized (sendLock) {
            L.i2("sendMouseAbsoluteButtonUp" + " deltaX=" + x + "  deltaY=" + y + "  mouseButton=" + mouseButton);

            if (RayConfig.is3DCursorMode()) {
                sendMouseButton((byte) 8, mouseButton);
            } else {
                if (normalized) {
                    sendNormalizationMouseMove(moveEnable, x, y, 0, 0);
                } else {
                    sendMouseMove(moveEnable, x, y, 0, 0);
                }
                sendMouseButton((byte) 8, mouseButton);
            }
        }

    }

    public static void sendNormalizationMouseMove(boolean moveEnable, int x, int y, int deltaX, int deltaY) {
        if (!QdpBigger.isConnect) {
            return;
        }
        // moveEnable is sent as byte 1 or 0, together with the current screen index from
        // StreamConfig.
        QdpBigger.RayStreamSendNormalizationMouseMove(x, y, deltaX, deltaY, StreamConfig.currentScreenIndex, (byte) (moveEnable ? 1 : 0));
    }

    public static void sendMouseMove(boolean moveEnable, float x, float y, float deltaX, float deltaY) {
        if (!QdpBigger.isConnect) {
            return;
        }
        synchronized (sendLock) {
            // Float arguments are truncated toward zero: 12.9 becomes 12, and -0.5 becomes 0.
            QdpBigger.RayStreamSendMouseMove((int) x, (int) y, (int) deltaX, (int) deltaY, StreamConfig.currentScreenIndex, (byte) (moveEnable ? 1 : 0));
        }
    }

    // action: 7 = down, 8 = up
    public static void sendMouseButton(byte action, byte button) {
        if (!QdpBigger.isConnect) {
            return;
        }

        synchronized (sendLock) {
            // Only 7 counts as down; any other action value, not just 8, is sent as up.
            QdpBigger.RayStreamSendMouseButton(action == 7, button);
        }
    }

    public static void sendMouseButton(boolean down, byte button) {
        if (!QdpBigger.isConnect) {
            return;
        }
        synchronized (sendLock) {
            QdpBigger.RayStreamSendMouseButton(down, button);
        }
    }

    public static void sendMouseScroll(byte amount) {
        if (!QdpBigger.isConnect) {
            return;
        }
        synchronized (sendLock) {
            QdpBigger.RayStreamSendMouseWheel(amount);
        }
    }

    public static void sendMobileScroll(int value, int amount, int rotation) {
        if (!QdpBigger.isConnect) {
            return;
        }
        synchronized (sendLock) {
            QdpBigger.sendMobileScroll(value, amount, rotation);
        }
    }

    /**
     * Like most senders here, this is a no-op while disconnected.
     */
    public static void setVideoDataSwitch(byte[] data, int len) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.setVideoDataSwitch(data, len);
    }

    public static void sendTouchEvent(int touchType, int pointerId, int x, int y) {
        if (!QdpBigger.isConnect) {
            return;
        }
        synchronized (sendLock) {
            QdpBigger.sendTouchEvent(touchType, pointerId, x, y);
        }
    }

    public static void mobileSendKeyboard(int keyCode, byte keyAction, int modifiers) {
        if (!QdpBigger.isConnect) {
            return;
        }
        synchronized (sendLock) {
            QdpBigger.mobileSendKeyboard(keyCode, keyAction, modifiers);
        }
    }

    public static void sendAudioData(int datatype, byte[] data) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.sendAudioData(datatype, data);
    }

    public static void sendVedioData(int datatype, byte[] data, int time) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.sendVedioData(datatype, data, time);
    }

    /**
     * The order matters: closeCamera goes through streamListener, so it must run before
     * streamListener is cleared at the end. Audio capture and the connection are stopped before
     * the cursor bitmap is recycled.
     */
    public synchronized static void release() {
        stopRecordAudio();
        closeCamera();
        stopConnect();

        // The cached cursor bitmap is recycled and cleared, so the next cursor event starts
        // without a fallback image.
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
            lastBitmap = null;
        }
        setRayStreamMediaListener(null);
        rayStreamDataListener = null;
        streamListener = null;
    }

    public static void sendTextData(int len, byte[] data) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.sendTextData(data, len);
    }

    public static void startData() {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.startData();
    }

    /**
     * There is no connection check, so a stop request is always forwarded.
     */
    public static void stopData() {
        QdpBigger.stopData();
    }

    /**
     * Only fps and bitRate are forwarded; the command argument is not passed on.
     */
    public static void sendVideoSettings(int fps, int bitRate, int command) {
        if (!QdpBigger.isConnect) {
            return;
        }
        L.i("ConnectJniUtil", "sendVideoSettings fps=", fps, " bitRate=", bitRate);
        QdpBigger.sendVideoSettings(fps, bitRate);
    }

    public static void setVedioBitrateRange(int minBitrate, int maxBitrate) {
        if (!QdpBigger.isConnect) {
            return;
        }
        L.i("ConnectJniUtil", "setVedioBitrateRange minBitRate=", minBitrate, " maxBitRate=", maxBitrate);
        QdpBigger.setVedioBitrateRange(minBitrate, maxBitrate);
    }

    public static int getPingTime() {
        return QdpBigger.getNetworkDelay();
    }

    public static int getVideoBitrate() {
        return QdpBigger.getVideoBitrate();
    }

    public static void screenshot(int width, int height) {
        // The current wall-clock time in milliseconds is sent along with the requested size.
        QdpBigger.screenShot(System.currentTimeMillis(), width, height);
    }

    public static void setClipData(String clipData) {
        if (rayStreamDataListener != null) {
            rayStreamDataListener.receiveClipBoard(clipData);
        }
    }

    public static void getScreenShot(byte[] byteMsg, int len) {
        if (rayStreamDataListener != null) {
            Bitmap bitmap;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outConfig = Bitmap.Config.ARGB_8888;

            // The whole array is decoded and len is not used; if decoding fails, the listener
            // receives a null bitmap.
            bitmap = BitmapFactory.decodeByteArray(byteMsg, 0, byteMsg.length, options);

            rayStreamDataListener.receiveScreenShot(bitmap);
        }
    }

    public static void sendGamePadEvent(int id, int bt, byte left, byte right, short leftX, short leftY, short rightX, short rightY) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.sendGamePadEvent(id, bt, left, right, leftX, leftY, rightX, rightY);
    }

    public static void setVedioSize(int width, int height) {
        if (!QdpBigger.isConnect) {
            return;
        }

        QdpBigger.setVedioSize(width, height);
    }

    public static void setPcScreenVedioSize(int width, int height) {
        if (!QdpBigger.isConnect) {
            return;
        }
        // Makes the same QdpBigger.setVedioSize call as setVedioSize.
        QdpBigger.setVedioSize(width, height);
    }

    public static void sendClipText(byte[] data, int len) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.sendClipText(data, len);
    }

    public static void sendGamePadUpdate(int padValue) {
        if (!QdpBigger.isConnect) {
            return;
        }
        L.i("ConnectJniUtil", "sendGamePadUpdate", padValue);
        QdpBigger.sendGamePadUpdate(padValue);
    }

    public static void sendGyroscope(float x, float y, float z) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.sendGyroscope(x, y, z);
    }

    public static void sendAccelerometer(float x, float y, float z) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.sendAccelerometer(x, y, z);
    }

    public static void sendOrientation(float x, float y, float z) {
        if (!QdpBigger.isConnect) {
            return;
        }
        QdpBigger.sendOrientation(x, y, z);
    }

    /**
     * Always returns true, even when no stream listener is set and nothing is opened.
     */
    public static boolean openCamera(int quality, int width, int height) {
        if (streamListener != null) {
            streamListener.openCamera(quality, width, height);
        }
        return true;
    }

    public static boolean closeCamera() {
        if (streamListener != null) {
            streamListener.closeCamera();
        }
        return true;
    }

    private static AudioCapture audioCapture;

    /**
     * Calling this again while a capture exists does nothing, so only one AudioCapture runs; it
     * always returns true.
     */
    public static boolean startRecordAudio() {
        if (audioCapture == null) {
            audioCapture = new AudioCapture();
            audioCapture.start();
        }
        return true;
    }

    /**
     * Clearing the field lets the next startRecordAudio create and start a fresh capture.
     */
    public static boolean stopRecordAudio() {
        if (audioCapture != null) {
            audioCapture.stop();
            audioCapture = null;
        }
        return true;
    }

    public static void setCaptureRate(int rate) {
        QdpBigger.setCaptureRate(rate);
    }

    public static void initUserInfo(String p1, String p2, String p3, String p4) {
        QdpBigger.initUserInfo(p1, p2, p3, p4);
    }

    public static int CAPABILITY_SLICES_PER_FRAME(byte slices) {
        // Moves the slice count into the top byte: 4 gives 0x04000000 (67108864). A negative byte
        // is sign-extended first, so -1 gives 0xFF000000.
        return slices << 24;
    }

    //============================粘性事件========================================//
    public static boolean numIsLock = false;
    /**
     * Together with numIsLock, these flags persist across key events; sendKeyboard toggles them on
     * key down and sends all of them with every key.
     */
    public static boolean capsIsLock = false;
    public static boolean scrollIsLock = false;

    //============================粘性事件========================================//
    public static boolean macCommandLock = false;
    // 如果使用虚拟键则为true
    // 如果使用物理键则为false
    public static boolean macIsVirtureKey = false;

    /**
     * For move events, positions are read for each tracked pointer from the event through
     * eventView; for down and up, the supplied x and y are used. Every send carries all tracked
     * contacts, not just the one that changed.
     */
    public static void sendWinTouchEvent(MotionEvent motionEvent, int x, int y, TouchEventView eventView) {
        if (!QdpBigger.isConnect) {
            return;
        }
        int action = motionEvent.getActionMasked();
        int pointerIndex = motionEvent.getActionIndex();
        int pointerId = motionEvent.getPointerId(pointerIndex);
        MotionData currentMotionData;


        L.i2(TAG, "ACTION_MOVE" + pointerId);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Tracked pointers missing from this event are skipped and keep their last
                // position and action.
                for (MotionData md : mMotionData) {
                    pointerIndex = motionEvent.findPointerIndex(md.getPointId());
                    if (pointerIndex == -1) {
                        continue;
                    }
                    md.setAction(MotionEvent.ACTION_MOVE);
                    md.setX(eventView.calTouchSizeX(motionEvent.getX(pointerIndex)));
                    md.setY(eventView.calTouchSizeY(motionEvent.getY(pointerIndex)));
                }
                sendMotionData();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // The first constructor argument is pointerIndex + 1, and the new contact is sent
                // as a down together with every other tracked contact.
                currentMotionData = new MotionData(pointerIndex + 1, pointerId, MotionEvent.ACTION_DOWN, x, y);
                mMotionData.add(currentMotionData);
                sendMotionData();
                // After the down has been sent, the contact is marked as moving, so later batches
                // report it as a move instead of repeating the down.
                currentMotionData.setAction(MotionEvent.ACTION_MOVE);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // A lift for an untracked pointer returns without sending anything.
                currentMotionData = findCurrentMotionData(pointerId);
                if (currentMotionData == null) return;
                // A move to the final position is sent before the up, so the remote side sees the
                // contact at its release point.
                currentMotionData.setAction(MotionEvent.ACTION_MOVE);
                currentMotionData.setX(x);
                currentMotionData.setY(y);
                sendMotionData();
                currentMotionData.setAction(MotionEvent.ACTION_UP);
                currentMotionData.setX(x);
                currentMotionData.setY(y);
                sendMotionData();
                mMotionData.remove(currentMotionData);
                // When the last finger lifts, any remaining entries are dropped, so stale contacts
                // cannot carry into the next gesture.
                if (action == MotionEvent.ACTION_UP) mMotionData.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture gets no up, so every tracked contact is lifted where it last
                // was and dropped.
                for (MotionData md : mMotionData) {
                    md.setAction(MotionEvent.ACTION_UP);
                }
                sendMotionData();
                mMotionData.clear();
                break;
        }
    }

    /**
     * Builds parallel arrays from mMotionData, one slot per tracked contact, and sends them in one
     * batch; nothing is sent when the list is empty.
     */
    private static void sendMotionData() {
        if (!QdpBigger.isConnect) {
            return;
        }
        if (mMotionData.size() == 0) return;
        int[] actionArray = new int[mMotionData.size()];
        long[] fingerIdArray = new long[mMotionData.size()];
        short[] xArray = new short[mMotionData.size()];
        short[] yArray = new short[mMotionData.size()];
        short[] contactWidth = new short[mMotionData.size()];
        short[] contactHeight = new short[mMotionData.size()];
        for (int i = 0; i < mMotionData.size(); i++) {
            MotionData motionData = mMotionData.get(i);
            actionArray[i] = MotionData.convertAction(motionData.getAction());
            fingerIdArray[i] = motionData.getFingerId();
            xArray[i] = (short) motionData.getX();
            // Coordinates are clamped to the stream size set in startConnect: with inputWidth
            // 1920, x 2000 becomes 1919 and x -5 becomes 0.
            if (xArray[i] < 0) {
                xArray[i] = 0;
            } else if (xArray[i] >= RayConfig.inputWidth) {
                xArray[i] = (short) (RayConfig.inputWidth - 1);
            }
            yArray[i] = (short) motionData.getY();
            if (yArray[i] < 0) {
                yArray[i] = 0;
            } else if (yArray[i] >= RayConfig.inputHeight) {
                yArray[i] = (short) (RayConfig.inputHeight - 1);
            }
            // Every contact is reported with a fixed 10 by 10 size.
            contactWidth[i] = 10;
            contactHeight[i] = 10;
        }

        L.i2(TAG, "sendMotionData" + mMotionData);
        QdpBigger.winTouch(false, actionArray, actionArray.length, fingerIdArray, xArray, yArray,
                contactWidth, contactHeight);
    }

    //触摸板事件数据
    public static ArrayList<MotionData> mMotionData = new ArrayList<>();

    /**
     * Linear search that returns the first contact whose point id matches, or logs an error and
     * returns null.
     */
    private static MotionData findCurrentMotionData(int pointerId) {
        for (int i = 0; i < mMotionData.size(); i++) {
            if (mMotionData.get(i).mPointId == pointerId) {
                return mMotionData.get(i);
            }
        }
        L.e(TAG, "currentMotionData == null");
        return null;
    }
}
