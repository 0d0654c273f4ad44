// Stands in for the native WebRTC library (org.webrtc): the factory of peer connections, streams,
// sources and tracks.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {

    public static class InitializationOptions {

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {

            public Builder setInjectableLogger(Object injectableLogger, Logging.Severity severity) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Options {
    }

    public static class Builder {
        private VideoEncoderFactory videoEncoderFactory;
        private AudioDeviceModule audioDeviceModule;

        public Builder setOptions(Options options) {
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initialized == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            }
            return new PeerConnectionFactory(videoEncoderFactory, audioDeviceModule);
        }
    }

    private static volatile InitializationOptions initialized;
    public final VideoEncoderFactory videoEncoderFactory;
    public final AudioDeviceModule audioDeviceModule;

    private PeerConnectionFactory(VideoEncoderFactory videoEncoderFactory, AudioDeviceModule audioDeviceModule) {
        this.videoEncoderFactory = videoEncoderFactory;
        this.audioDeviceModule = audioDeviceModule;
    }

    public static void initialize(InitializationOptions options) {
        initialized = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, observer, videoEncoderFactory);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id, source);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }
}
