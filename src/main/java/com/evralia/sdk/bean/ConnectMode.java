package com.evralia.sdk.bean;

/**
 * 连接模式: 0 普通模式, higher values are the premium modes (game mode ...), allowed up to the
 * platform permission's getConnectMode().
 */
public class ConnectMode {
    public int connectMode;

    public ConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }
}
