// Stands in for the native WebRTC library (org.webrtc.audio): the audio device module over Android's
// audio APIs. It keeps the recording source it was built with (no audio is recorded here).
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public final int audioSource;

    private JavaAudioDeviceModule(int audioSource) {
        this.audioSource = audioSource;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int audioSource;

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(audioSource);
        }
    }
}
