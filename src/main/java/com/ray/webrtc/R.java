package com.ray.webrtc;

public final class R {
    private R() {
    }
}
