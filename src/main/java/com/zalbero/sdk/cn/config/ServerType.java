package com.zalbero.sdk.cn.config;

/**
 * The remote desktop's system; val is the number the engine gets at connect.
 */
public enum ServerType {
    WIN(0),
    ANDROID(1),
    MAC(2),
    IOS(3);

    public final int val;

    ServerType(int val) {
        this.val = val;
    }
}
