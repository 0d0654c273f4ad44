package com.server.cn.service;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.welrarex.core.log.L;
import com.welrarex.core.util.NativeToFlutter;

import java.io.ByteArrayOutputStream;

/**
 * The running screen capture: CaptureService mirrors the screen into an ImageReader here, the
 * newest frame is kept, and getScreenImage sends it to Flutter as a JPEG.
 */
public class ScreenImageUtils {
    private static final String TAG = "ScreenImageUtils";
    private static final ScreenImageUtils sInstance = new ScreenImageUtils();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageReader mReader;
    private VirtualDisplay mDisplay;
    /**
     * The newest frame; the screen sends frames only when it changes, so it may be old.
     */
    private Image mLatest;

    public static ScreenImageUtils get() {
        return sInstance;
    }

    synchronized void start(MediaProjection projection, DisplayMetrics dm) {
        stop();
        // Recent Android requires the callback before the capture starts.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stop();
            }
        }, mHandler);
        // One frame is held, one can arrive, one is used while the newest is picked.
        mReader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 3);
        mReader.setOnImageAvailableListener(reader -> {
            synchronized (this) {
                Image image = reader.acquireNextImage();
                if (image != null) {
                    if (mLatest != null) mLatest.close();
                    mLatest = image;
                }
            }
        }, mHandler);
        mDisplay = projection.createVirtualDisplay("screen-image", dm.widthPixels, dm.heightPixels, dm.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mReader.getSurface(), null, mHandler);
    }

    synchronized void stop() {
        if (mLatest != null) {
            mLatest.close();
            mLatest = null;
        }
        if (mDisplay != null) {
            mDisplay.release();
            mDisplay = null;
        }
        if (mReader != null) {
            mReader.close();
            mReader = null;
        }
    }

    /**
     * Sends the newest screen frame to Flutter as "setScreenImage" with the JPEG bytes; without a
     * running capture or before its first frame nothing is sent.
     *
     * @param quality JPEG quality 0..100
     */
    public synchronized void getScreenImage(int quality) {
        if (mLatest == null) {
            L.i(TAG, "getScreenImage: no captured frame");
            return;
        }
        Image.Plane plane = mLatest.getPlanes()[0];
        int width = mLatest.getWidth();
        int height = mLatest.getHeight();
        // Rows may be padded: read the padded width, then crop.
        Bitmap padded = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(plane.getBuffer().rewind());
        Bitmap screen = Bitmap.createBitmap(padded, 0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        screen.compress(Bitmap.CompressFormat.JPEG, quality, out);
        L.i(TAG, "getScreenImage " + width + "x" + height + " " + out.size() + " bytes");
        NativeToFlutter.get().callFlutter("setScreenImage", out.toByteArray());
    }
}
