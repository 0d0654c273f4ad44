package com.zalbero.sdk.cn.listener;

/**
 * Told when the session's video and audio stop.
 */
public interface RayStreamMediaListener {

    void stopVideo();

    void stopAudio();
}
