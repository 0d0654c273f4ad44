// Stands in for the native WebRTC library (org.webrtc): a receiver (this side receives no media).
package org.webrtc;

public class RtpReceiver {
}
