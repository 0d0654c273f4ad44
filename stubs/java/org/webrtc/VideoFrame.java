// Stands in for the native WebRTC library (org.webrtc): a captured frame (its size only; no pixels here).
package org.webrtc;

public class VideoFrame {
    private final int width;
    private final int height;
    private final long timestampNs;

    public VideoFrame(int width, int height, long timestampNs) {
        this.width = width;
        this.height = height;
        this.timestampNs = timestampNs;
    }

    public int getRotatedWidth() {
        return width;
    }

    public int getRotatedHeight() {
        return height;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
