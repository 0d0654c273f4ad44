// Stands in for the native WebRTC library (org.webrtc): the audio source of a local stream.
package org.webrtc;

public class AudioSource {
    public volatile boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
