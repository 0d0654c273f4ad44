// Stands in for the native WebRTC library (org.webrtc): the EGL context shared by capture and encoding.
package org.webrtc;

public class EglBase {

    public static class Context {
    }

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
