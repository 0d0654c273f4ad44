package com.zalbero.sdk.cn.hard;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.welrarex.core.log.L;

import java.util.Arrays;

/**
 * Records the microphone while the remote side asks for it and sends the 16-bit mono PCM to the
 * engine.
 */
public class AudioCapture {
    private static final String TAG = "AudioCapture";
    private static final int SAMPLE_RATE = 48000;
    private static final int DATA_TYPE_PCM = 0;

    private AudioRecord record;
    private Thread thread;
    private volatile boolean running;

    public void start() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        } catch (SecurityException | IllegalArgumentException e) {
            L.e(TAG, "start: " + e);
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            L.e(TAG, "start: microphone not available");
            record.release();
            record = null;
            return;
        }
        ConnectJniUtil.setCaptureRate(SAMPLE_RATE);
        record.startRecording();
        running = true;
        final AudioRecord source = record;
        thread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            while (running) {
                int n = source.read(buffer, 0, buffer.length);
                if (n > 0) {
                    ConnectJniUtil.sendAudioData(DATA_TYPE_PCM, Arrays.copyOf(buffer, n));
                }
            }
        }, "audio-capture");
        thread.start();
        L.i(TAG, "start: recording at " + SAMPLE_RATE);
    }

    public void stop() {
        running = false;
        if (record == null) {
            return;
        }
        record.stop();
        try {
            thread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.release();
        record = null;
        thread = null;
        L.i(TAG, "stop");
    }
}
