package com.ray.webrtc.util;

import android.util.Log;

import org.webrtc.DataChannel;

/**
 * Data channel callbacks; only state changes are logged, and buffered amount changes and incoming
 * messages are ignored.
 */
public class DateChannelObserver implements DataChannel.Observer {
    private String TAG = "DateChannelObserver";


    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onStateChange() {
        Log.d(TAG, "onStateChange ");
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {

    }
}
