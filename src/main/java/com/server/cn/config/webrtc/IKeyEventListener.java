package com.server.cn.config.webrtc;

/**
 * Receives each input message from the WebRTC data channel, raw, its first byte an AvType.MsgType code.
 */
public interface IKeyEventListener {
    void getEvent(byte[] bytes);
}
