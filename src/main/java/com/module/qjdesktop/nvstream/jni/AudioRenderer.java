package com.module.qjdesktop.nvstream.jni;

/**
 * Plays the remote desktop's sound. The engine hands it decoded 16-bit stereo PCM at 48 kHz.
 */
public interface AudioRenderer {

    void playDecodedAudio(byte[] pcm, int len);

    void stop();

    void cleanup();
}
