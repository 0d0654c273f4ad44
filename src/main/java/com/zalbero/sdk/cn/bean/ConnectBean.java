package com.zalbero.sdk.cn.bean;

/**
 * What ConnectJniUtil.startConnect hands to the engine for one stream.
 */
public class ConnectBean {
    public String gateway_tcp;          // gateway host
    public int gateway_tcp_port;
    public String server_adress;        // empty: the gateway picks the server
    public int server_port;
    public int authenticate_mode;
    public String authenticate_data1;
    public String authenticate_data2;
    public int fps;
    public int bitrate;
    public int width;
    public int height;
    public boolean isEvraLia;
    public String internalData;
    public int audioCount;

    // The authentication data is left out so it never reaches the log.
    @Override
    public String toString() {
        return "ConnectBean{gateway=" + gateway_tcp + ":" + gateway_tcp_port
                + " server=" + server_adress + ":" + server_port
                + " authMode=" + authenticate_mode + " fps=" + fps + " bitrate=" + bitrate
                + " size=" + width + "x" + height + " isEvraLia=" + isEvraLia
                + " internalData=" + internalData + " audioCount=" + audioCount + "}";
    }
}
