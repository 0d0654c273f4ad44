package com.zalbero.sdk.cn.hard;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;

import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.ray.webrtc.config.AvType;
import com.welrarex.core.log.L;

import java.io.IOException;

/**
 * Shares this device's camera while the remote side asks for it: each preview frame (NV21) goes to
 * the engine with its time in ms since the camera opened. One camera at a time.
 */
public class CameraCapture {
    private static final String TAG = "CameraCapture";

    private Camera camera;
    private SurfaceTexture texture;
    private long openedAt;

    /** cameraType as AvType.CameraType: the front camera, otherwise the default (back) one. */
    public void open(int cameraType, int width, int height) {
        if (camera != null) {
            L.i(TAG, "open: a camera is already open");
            return;
        }
        int facing = cameraType == AvType.CameraType.CAMERA_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != facing) {
                continue;
            }
            try {
                camera = Camera.open(id);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(width, height);
                parameters.setPreviewFormat(ImageFormat.NV21);
                camera.setParameters(parameters);
                // the preview runs without showing: frames only go to the engine
                texture = new SurfaceTexture(0);
                camera.setPreviewTexture(texture);
                openedAt = SystemClock.elapsedRealtime();
                camera.setPreviewCallback((data, c) -> ConnectJniUtil.sendVedioData(ImageFormat.NV21, data,
                        (int) (SystemClock.elapsedRealtime() - openedAt)));
                camera.startPreview();
                L.i(TAG, "open: camera " + id + " at " + width + "x" + height);
            } catch (RuntimeException | IOException e) {
                L.e(TAG, "open: " + e);
                close();
            }
        }
        if (camera == null) {
            L.e(TAG, "open: no camera for type " + cameraType);
        }
    }

    public void close() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (texture != null) {
            texture.release();
            texture = null;
        }
        L.i(TAG, "close");
    }
}
