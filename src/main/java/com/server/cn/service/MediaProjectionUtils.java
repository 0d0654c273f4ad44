package com.server.cn.service;

/**
 * The controlled side's screen-projection handle, given to the WebRTC module at registration. The
 * module keeps it (WebrtcConfig.sMediaProjectionUtils) and calls nothing on it; it captures from the
 * permission result instead.
 */
public class MediaProjectionUtils {
}
