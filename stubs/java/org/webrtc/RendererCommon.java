// Stands in for the native WebRTC library (org.webrtc): renderer settings.
package org.webrtc;

public class RendererCommon {

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    public interface RendererEvents {
    }
}
