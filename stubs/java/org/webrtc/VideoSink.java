// Stands in for the native WebRTC library (org.webrtc): anything that takes video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
