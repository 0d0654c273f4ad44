package com.zalbero.sdk.cn.config;

/**
 * Test switches set by RayBroadcast.
 */
public class TestConfig {
    public static boolean testWriteVideoStream = false;
}
