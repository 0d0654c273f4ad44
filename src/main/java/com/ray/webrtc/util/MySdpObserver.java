package com.ray.webrtc.util;

import com.welrarex.core.log.L;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * SDP callbacks, logging only; subclasses override what they act on. onSetSuccess does nothing, so
 * one instance can serve setLocalDescription, setRemoteDescription and createAnswer.
 */
public class MySdpObserver implements SdpObserver {
    private static final String TAG = "MySdpObserver";

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        L.i(TAG, "onCreateSuccess : " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        L.i(TAG, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        L.i(TAG, "onCreateFailure : " + s);
    }

    @Override
    public void onSetFailure(String s) {
        L.i(TAG, "onSetFailure : " + s);
    }
}
