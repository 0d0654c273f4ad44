// Stands in for the native WebRTC library (org.webrtc): the texture a capturer draws into.
package org.webrtc;

public class SurfaceTextureHelper {
    public final String threadName;
    public volatile int textureWidth, textureHeight;
    public volatile boolean listening = true, disposed;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void setTextureSize(int textureWidth, int textureHeight) {
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public void stopListening() {
        listening = false;
    }

    public void dispose() {
        disposed = true;
    }
}
