// Stands in for the native WebRTC library (org.webrtc): the decoder factory (this side only sends video).
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}
