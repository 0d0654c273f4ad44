// Stands in for the native WebRTC library (org.webrtc): its package-private encoder over a device
// MediaCodec, which the project's MyHardwareVideoEncoderFactory creates. It keeps what it was made with.
package org.webrtc;

import java.util.Map;

class HardwareVideoEncoder implements VideoEncoder {
    final String codecName;
    final String codecType;
    final Map<String, String> params;
    final EglBase.Context sharedContext;

    HardwareVideoEncoder(String codecName, String codecType, Map<String, String> params, EglBase.Context sharedContext) {
        this.codecName = codecName;
        this.codecType = codecType;
        this.params = params;
        this.sharedContext = sharedContext;
    }
}
