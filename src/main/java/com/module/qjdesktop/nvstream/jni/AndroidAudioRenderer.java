package com.module.qjdesktop.nvstream.jni;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.welrarex.core.log.L;
import com.zalbero.sdk.cn.config.RayConfig;

/**
 * Plays the engine's decoded PCM through an AudioTrack, only while RayConfig.isPlayAudio is on.
 */
public class AndroidAudioRenderer implements AudioRenderer {
    private static final String TAG = "AndroidAudioRenderer";
    private static final int SAMPLE_RATE = 48000;
    private AudioTrack track;

    @Override
    public synchronized void playDecodedAudio(byte[] pcm, int len) {
        if (!RayConfig.isPlayAudio) {
            return;
        }
        if (track == null) {
            AudioFormat format = new AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build();
            int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            L.i(TAG, "audio track created, buffer=" + bufferSize);
        }
        if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            track.play();
        }
        track.write(pcm, 0, len);
    }

    @Override
    public synchronized void stop() {
        if (track != null) {
            track.pause();
            track.flush();
        }
    }

    @Override
    public synchronized void cleanup() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
