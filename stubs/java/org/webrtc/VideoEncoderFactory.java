// Stands in for the native WebRTC library (org.webrtc): what the engine asks an encoder factory.
package org.webrtc;

public interface VideoEncoderFactory {
    VideoEncoder createEncoder(VideoCodecInfo info);

    VideoCodecInfo[] getSupportedCodecs();
}
