package com.server.cn.config;

/**
 * How the controlled side is reached.
 */
public enum ConnectType {
    TCP
}
