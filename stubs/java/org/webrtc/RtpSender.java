// Stands in for the native WebRTC library (org.webrtc): the sender of one local track.
package org.webrtc;

public class RtpSender {
    public final String trackId;
    private RtpParameters parameters = new RtpParameters();

    RtpSender(String trackId) {
        this.trackId = trackId;
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public RtpParameters getParameters() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}
