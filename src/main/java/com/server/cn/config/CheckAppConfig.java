package com.server.cn.config;

/**
 * Whether the controlled side checks which app is open (set through "setCheckApp").
 */
public class CheckAppConfig {
    public static boolean isCheckOpenApp;
}
