// Stands in for the native controlled-side server library behind com.server.cn.jni.RayStreamServer.
package com.evralia.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for the native controlled-side stream server behind com.server.cn.jni.RayStreamServer
 * (library "raystreamserver"): skips loading the library and records the calls it gets.
 */
@Implements(className = "com.server.cn.jni.RayStreamServer", isInAndroidSdk = false)
public class ShadowRayStreamServer {
    private static int sKickoutCount;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void kickoutUsers() {
        sKickoutCount++;
    }

    /**
     * How many times kickoutUsers was called.
     */
    public static int getKickoutCount() {
        return sKickoutCount;
    }

    @Resetter
    public static void reset() {
        sKickoutCount = 0;
    }
}
