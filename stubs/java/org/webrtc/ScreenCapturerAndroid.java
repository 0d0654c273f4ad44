// Stands in for the native WebRTC library (org.webrtc): the screen capturer. It takes the screen-capture
// permission result as the real one does; here it captures nothing, and hands its source one frame of the
// asked size when capture starts or the format changes.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
    public final Intent mediaProjectionPermissionResultData;
    public final MediaProjection.Callback mediaProjectionCallback;
    private CapturerObserver capturerObserver;
    public volatile int width, height, framerate;
    public volatile boolean capturing, disposed;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // The projection is obtained from the permission result here; without one there is none.
        if (mediaProjectionPermissionResultData == null) {
            throw new NullPointerException("no screen-capture permission result");
        }
        capturing = true;
        capturerObserver.onCapturerStarted(true);
        changeCaptureFormat(width, height, framerate);
    }

    @Override
    public void stopCapture() {
        if (capturing) {
            capturing = false;
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        if (capturing) {
            capturerObserver.onFrameCaptured(new VideoFrame(width, height, System.nanoTime()));
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
