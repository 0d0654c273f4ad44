// Stands in for the native WebRTC library (org.webrtc): a sender's parameters.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {

    public static class Encoding {
        public Integer maxBitrateBps;
        public Double scaleResolutionDownBy;
    }

    public final List<Encoding> encodings = new ArrayList<>();
}
