// Stands in for the native WebRTC library (org.webrtc.audio): the audio device module.
package org.webrtc.audio;

public interface AudioDeviceModule {
}
