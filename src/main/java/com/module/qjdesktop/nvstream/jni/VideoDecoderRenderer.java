package com.module.qjdesktop.nvstream.jni;

/**
 * The session's video output, released by ConnectJniUtil.cleanupBridge.
 */
public interface VideoDecoderRenderer {

    void stop();

    void cleanup();
}
