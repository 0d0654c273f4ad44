package com.zalbero.sdk.cn.config.bean;

/**
 * The local gateway the engine connects through.
 */
public class GateWayInfo {
    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
