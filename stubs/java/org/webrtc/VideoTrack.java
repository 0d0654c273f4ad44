// Stands in for the native WebRTC library (org.webrtc): a video track; it passes its source's frames to
// its sinks and keeps the last one (readable by tests).
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack {
    private final String id;
    public final VideoSource source;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    public volatile VideoFrame lastFrame;

    VideoTrack(String id, VideoSource source) {
        this.id = id;
        this.source = source;
        source.tracks.add(this);
    }

    public String id() {
        return id;
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    void onFrame(VideoFrame frame) {
        lastFrame = frame;
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }
}
