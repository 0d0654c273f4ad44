// Stands in for the native WebRTC library (org.webrtc): a video encoder (no encoding is done here).
package org.webrtc;

public interface VideoEncoder {
}
