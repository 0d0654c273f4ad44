package com.ray.webrtc.config;

import android.content.Context;
import android.content.Intent;

import com.server.cn.config.webrtc.IKeyEventListener;
import com.server.cn.config.webrtc.IWebrtcCallback;
import com.server.cn.service.MediaProjectionUtils;

/**
 * Bridge that hands the host's objects to the static WebrtcConfig. register should run before init
 * so the statics are set when the connection starts.
 */
public class InitControlled implements IWebrtcCallback {

    @Override
    public void register(MediaProjectionUtils sMediaProjectionUtils, IKeyEventListener sIKeyEventListener) {
        WebrtcConfig.sMediaProjectionUtils = sMediaProjectionUtils;
        WebrtcConfig.sIKeyEventListener = sIKeyEventListener;
    }

    @Override
    public void init(String webrtcHost, Context mContext, Intent data) {
        // Parses the JSON config and starts the server connection.
        WebrtcConfig.init(webrtcHost, mContext, data);
    }
}
