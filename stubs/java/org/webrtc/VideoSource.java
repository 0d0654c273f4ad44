// Stands in for the native WebRTC library (org.webrtc): a video source; frames from its capturer go to
// its tracks.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    public final boolean isScreencast;
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    public volatile boolean capturing, disposed;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            for (VideoTrack track : tracks) {
                track.onFrame(frame);
            }
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
        disposed = true;
    }
}
