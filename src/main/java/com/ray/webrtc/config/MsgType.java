package com.ray.webrtc.config;

/**
 * Signalling message kinds; value is the exact string sent over the websocket, so renaming a
 * constant is safe but changing value is not.
 */
public enum MsgType {

    CONNECT("connect"), //链接
    VERIFY("verify"), //授权
    HEARTBEAT("heartbeat"), //心跳
    ready("ready"), //客户端连接管理端成功
    CANDIDATA("candidate"), //ice转发
    SDP_OFFER("sdpOffer"), //客户端发送穿透sdp offer

    ASD_ANSWER("sdpAnswer"), //服务端返回sdp answer
    HANG_UP("hangUp"); //挂断


    public String value;

    MsgType(String value) {
        this.value = value;
    }
}
