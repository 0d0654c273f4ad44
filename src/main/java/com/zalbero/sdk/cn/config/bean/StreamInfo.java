package com.zalbero.sdk.cn.config.bean;

/**
 * The server the stream goes to.
 */
public class StreamInfo {
    private String ip;
    private int port;
    private String auth;
    private int connectType;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getAuth() {
        return auth;
    }

    public int getConnectType() {
        return connectType;
    }

    // Same value as getConnectType; ZalbeRoStream reads it under this name.
    public int isConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }
}
