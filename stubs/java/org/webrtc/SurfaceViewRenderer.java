// Stands in for the native WebRTC library (org.webrtc): a view that shows video frames. It keeps the
// last frame it was given instead of drawing it.
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public volatile VideoFrame lastFrame;
    public volatile boolean released;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        released = false;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setMirror(boolean mirror) {
    }

    public void clearImage() {
        lastFrame = null;
    }

    public void release() {
        released = true;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!released) {
            lastFrame = frame;
        }
    }
}
