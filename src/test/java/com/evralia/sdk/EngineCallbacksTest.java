package com.evralia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evralia.stubs.ShadowDeviceCamera;
import com.evralia.stubs.ShadowQdpBigger;
import com.module.qjdesktop.nvstream.jni.Bmp2BitmapUtil;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;
import com.zalbero.sdk.cn.view.event.TouchEventView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** The stream engine's calls into a connected session, made through ConnectJniUtil as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineCallbacksTest {
    private FlutterCalls flutter;
    private ActivityController<DesktopActivity> session;
    private TouchEventView screen;
    private ImageView cursor;

    @Before
    public void setUp() {
        ShadowQdpBigger.reset();
        flutter = new FlutterCalls(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        session.destroy();
        ShadowQdpBigger.reset();
        ShadowAudioRecord.clearSource();
        RayConfig.serverType = ServerType.WIN;
    }

    /** A session on a Windows (0), Android (1) or Mac (2) server in mouse mode, with its cursor scale setting. */
    private void connect(int typeIndex, int cursorScale, boolean cursor3D) {
        session = DesktopSessionTest.connect(flutter, DesktopSessionTest.sessionMap(45001, typeIndex,
                "{\"interactionMode\":1,\"cursorScale\":" + cursorScale + ",\"is3DCursorMode\":" + cursor3D + "}"));
        screen = session.get().findViewById(R.id.desktop_screen);
        cursor = screen.findViewWithTag("showMouseImage");
    }

    private void mouse(byte[] data, int width, int height, int stride, int type, int x, int y, int show, boolean isPng) {
        ConnectJniUtil.setShowMouseImage(data, data.length, width, height, stride, type, x, y, show, isPng);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) cursor.getDrawable()).getBitmap();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void eachCursorPixelTypeIsDecodedAndShownAtItsScaledHotSpot() {
        connect(0, 2, false); // cursor scale 2: RayConfig.mouseScaleValue 1.5
        // RGB8, 2x2, rows padded to 8 bytes: B,G,R per pixel
        byte[] rgb8 = {0, 0, (byte) 255, 0, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 1, 2, 3, 0, 0};
        mouse(rgb8, 2, 2, 8, Bmp2BitmapUtil.TYPE_RGB8, 4, 2, 1, false);
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF030201}, pixels(shown()));
        assertEquals(View.VISIBLE, cursor.getVisibility());
        assertEquals(3, cursor.getLayoutParams().width);
        // the pointer is at 0,0; the hot spot 4,2 is scaled like the image
        assertEquals(-6f, cursor.getX(), 0);
        assertEquals(-3f, cursor.getY(), 0);

        // RGB1555, packed little-endian: alpha bit, 5 bits each of red, green, blue
        mouse(new byte[]{0x00, (byte) 0xFC, 0x1F, 0x00}, 2, 1, 0, Bmp2BitmapUtil.TYPE_RGB1555, 0, 0, 1, false);
        assertArrayEquals(new int[]{0xFFFF0000, 0}, pixels(shown()));
        // BGRA8 keeps its alpha
        mouse(new byte[]{0, 0, (byte) 255, (byte) 0x80}, 1, 1, 4, Bmp2BitmapUtil.TYPE_BGRA8, 0, 0, 1, false);
        assertEquals(0x80FF0000, pixels(shown())[0]);

        // a Windows PNG cursor, and the hide
        mouse(png(5, 3), 5, 3, 0, 0, 0, 0, 1, true);
        assertEquals(5, shown().getWidth());
        mouse(new byte[0], 0, 0, 0, 0, 0, 0, 2, false);
        assertEquals(View.GONE, cursor.getVisibility());
    }

    @Test
    public void aFailedDecodeKeepsTheLastCursorAndTheHotSpotOfANoImageCallIsNotScaled() {
        connect(2, 3, false); // a Mac, cursor scale 3: mouseScaleValue 2
        mouse(png(4, 4), 4, 4, 0, 0, 1, 1, 1, false);
        Bitmap last = shown();
        assertEquals(8, cursor.getLayoutParams().width);
        // raw pixels on a Mac are not a PNG
        mouse(new byte[]{1, 2, 3, 4}, 1, 1, 4, Bmp2BitmapUtil.TYPE_BGRA8, 3, 3, 1, false);
        assertSame(last, shown());
        assertEquals(-6f, cursor.getX(), 0);
        mouse(new byte[0], 0, 0, 0, 0, 3, 3, 1, false);
        assertEquals(-3f, cursor.getX(), 0);
        assertEquals(View.VISIBLE, cursor.getVisibility());

        RayConfig.serverType = ServerType.WIN;
        // too short for its size
        mouse(new byte[10], 4, 4, 16, Bmp2BitmapUtil.TYPE_BGRA8, 0, 0, 1, false);
        assertSame(last, shown());
    }

    @Test
    public void theCursorHidesOnATouchSessionAndForTheThreeDCursorNotice() {
        connect(0, 1, false);
        byte[] red = {0, 0, (byte) 255, (byte) 255};
        mouse(red, 1, 1, 4, Bmp2BitmapUtil.TYPE_BGRA8, 0, 0, 1, false);
        // without the 3D cursor the notice changes nothing
        mouse(new byte[0], 0, 0, 0, 0, 0, 0, 0, false);
        assertEquals(View.VISIBLE, cursor.getVisibility());

        RayConfig.isTouchType = true;
        RayConfig.isHideMouseOnTouchType = true;
        mouse(red, 1, 1, 4, Bmp2BitmapUtil.TYPE_BGRA8, 0, 0, 1, false);
        assertEquals(View.GONE, cursor.getVisibility());
        assertNotNull(cursor.getDrawable());
        session.destroy();

        connect(0, 1, true);
        mouse(red, 1, 1, 4, Bmp2BitmapUtil.TYPE_BGRA8, 0, 0, 1, false);
        assertEquals(View.VISIBLE, cursor.getVisibility());
        mouse(new byte[0], 0, 0, 0, 0, 0, 0, 0, false);
        assertEquals(View.GONE, cursor.getVisibility());
    }

    @Test
    public void remoteClipboardUrlAndScreenshotReachThisDevice() {
        connect(0, 1, false);
        ConnectJniUtil.setClipData("copied 你好");
        assertEquals("copied 你好", RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());

        byte[] url = "https://example.com/a".getBytes(StandardCharsets.UTF_8);
        ConnectJniUtil.recUrlMessage(url, url.length);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        byte[] png = png(6, 4);
        ConnectJniUtil.getScreenShot(png, png.length);
        java.io.File[] saved = session.get().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void theMicrophoneRecordsWhileAskedAndStopsAtTheSessionsEnd() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Math.min(size, 960);
            }
        });
        connect(0, 1, false);
        ConnectJniUtil.startRecordAudio();
        ConnectJniUtil.startRecordAudio();
        int sent = awaitMore(0);
        assertEquals("[setCaptureRate rate=48000]", ShadowQdpBigger.calls("setCaptureRate").toString());
        assertEquals("sendAudioData type=0 bytes=960", ShadowQdpBigger.calls("sendAudioData").get(0));
        ConnectJniUtil.stopRecordAudio();
        sent = ShadowQdpBigger.calls("sendAudioData").size();
        Thread.sleep(50);
        assertEquals(sent, ShadowQdpBigger.calls("sendAudioData").size());

        ConnectJniUtil.startRecordAudio();
        sent = awaitMore(sent);
        flutter.call("manualDisconnect", null);
        sent = ShadowQdpBigger.calls("sendAudioData").size();
        Thread.sleep(50);
        assertEquals(sent, ShadowQdpBigger.calls("sendAudioData").size());
    }

    private static int awaitMore(int than) throws InterruptedException {
        for (int i = 0; i < 200 && ShadowQdpBigger.calls("sendAudioData").size() <= than; i++) Thread.sleep(10);
        assertTrue(ShadowQdpBigger.calls("sendAudioData").size() > than);
        return ShadowQdpBigger.calls("sendAudioData").size();
    }

    @Test
    public void theSessionTurnsWithTheRemoteScreenAndTheTouchMapFollows() {
        connect(1, 1, false);
        assertEquals(470, RayConfig.inputWidth);
        ConnectJniUtil.mobileScreenChanged(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, session.get().getRequestedOrientation());
        assertFalse(RayConfig.isHorScreen);
        assertEquals("320x470", RayConfig.inputWidth + "x" + RayConfig.inputHeight);
        assertTrue(RayConfig.screenWidth < RayConfig.screenHeight);
        // this device is upright already: the portrait stream fills the view's height
        assertEquals(470 / 4, screen.calTouchSizeY(screen.getHeight() / 4f), 1);

        ConnectJniUtil.mobileScreenChanged(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, session.get().getRequestedOrientation());
        assertEquals("470x320", RayConfig.inputWidth + "x" + RayConfig.inputHeight);
        assertTrue(RayConfig.screenWidth > RayConfig.screenHeight);
    }

    @Test
    public void theCameraSendsFramesUntilClosedOrTheSessionEnds() {
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        connect(1, 1, false);
        ConnectJniUtil.closeCamera();
        ShadowDeviceCamera.opened = null;
        ConnectJniUtil.openCamera(1, 320, 240);
        Camera camera = ShadowDeviceCamera.opened;
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front one
        assertEquals(320, camera.getParameters().getPreviewSize().width);
        ConnectJniUtil.openCamera(0, 640, 480);
        assertSame(camera, ShadowDeviceCamera.opened);

        shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
        assertEquals("sendVedioData type=17 bytes=115200 time=0", ShadowQdpBigger.calls("sendVedioData").get(0));
        ConnectJniUtil.closeCamera();
        assertTrue(shadowOf(camera).isReleased());

        ConnectJniUtil.openCamera(0, 640, 480);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        flutter.call("manualDisconnect", null);
        assertTrue(shadowOf(ShadowDeviceCamera.opened).isReleased());
        assertNull(ConnectJniUtil.streamListener);
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
