// Stands in for the native WebRTC library (org.webrtc): a local media stream and its tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final String id;
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    public volatile boolean disposed;

    MediaStream(String id) {
        this.id = id;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public void dispose() {
        disposed = true;
    }
}
