package com.server.cn.config.webrtc;

import android.content.Context;
import android.content.Intent;

import com.server.cn.service.MediaProjectionUtils;

/**
 * How the controlled side hands its objects to the WebRTC module and starts it.
 */
public interface IWebrtcCallback {
    void register(MediaProjectionUtils mediaProjectionUtils, IKeyEventListener keyEventListener);

    /**
     * @param webrtcHost the JSON {"webrtcHost", "token", "iceServers"}
     * @param data       the screen-capture permission result
     */
    void init(String webrtcHost, Context mContext, Intent data);
}
