package com.server.cn.jni;

/**
 * JNI declarations of the native controlled-side stream server.
 */
public class RayStreamServer {
    static {
        System.loadLibrary("raystreamserver");
    }

    /**
     * Kicks out every connected user, long-lived connections included.
     */
    public static native void kickoutUsers();
}
