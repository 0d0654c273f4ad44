package com.ray.webrtc.util;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Forwards each frame to the current target; frames are dropped while no target is set.
 */
public class ProxyVideoSink implements VideoSink {
    private VideoSink target;

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (target == null) {
            return;
        }
        target.onFrame(frame);
    }

    public synchronized void setTarget(VideoSink target) {
        this.target = target;
    }
}
