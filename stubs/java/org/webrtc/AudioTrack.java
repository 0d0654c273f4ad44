// Stands in for the native WebRTC library (org.webrtc): an audio track fed by an AudioSource.
package org.webrtc;

public class AudioTrack {
    private final String id;
    public final AudioSource source;

    AudioTrack(String id, AudioSource source) {
        this.id = id;
        this.source = source;
    }

    public String id() {
        return id;
    }
}
