package com.ray.webrtc.util;

/**
 * Server reply. data.sdp carries offers and answers; candidate, sdpMid and sdpMLineIndex carry ICE
 * candidates.
 */
public class ResultBean {

    public int code;
    public long timestamp;
    public String message;
    public String action;
    public String token;
    public Data data;

    public static class Data {
        public String type;
        public String sdp;
        public String token;
        public String candidate;
        public String sdpMid;
        public int sdpMLineIndex;
    }
}
