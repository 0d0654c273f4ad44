package com.module.qjdesktop.nvstream.jni;

/**
 * Requests from the remote side to the session: screen orientation and the camera.
 */
public interface StreamListener {

    void screenChanged(boolean portrait);

    void openCamera(int quality, int width, int height);

    void closeCamera();
}
