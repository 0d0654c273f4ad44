package com.server.cn.config.webrtc;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ray.webrtc.config.InitControlled;
import com.server.cn.config.LConfig;
import com.server.cn.service.MediaProjectionUtils;
import com.welrarex.core.event.EventBusUtil;
import com.welrarex.core.log.L;

/**
 * The controlled side's entry to the WebRTC module: on the first init it registers its objects
 * through IWebrtcCallback and starts watching rotation, then each init starts the module with the
 * JSON {"webrtcHost", "token", "iceServers"} and the screen-capture permission result.
 */
public class WebRtcConfig {
    private static final String TAG = "WebRtcConfig";
    /**
     * EventBus flag of a rotation; obj1 is true for landscape.
     */
    public static final int FLAG_SCREEN_ROTATED = 30002;
    private static WebRtcConfig instance;
    private final IWebrtcCallback webrtcCallback = new InitControlled();
    private boolean registered;
    /** The application whose rotations are watched. */
    private Context watched;
    private int orientation;

    public static synchronized WebRtcConfig getInstance() {
        if (instance == null) {
            instance = new WebRtcConfig();
        }
        return instance;
    }

    public synchronized void init(String json, Context context, Intent projectionData) {
        L.i(TAG, "init projectionData=null :: " + (projectionData == null));
        if (!registered) {
            webrtcCallback.register(new MediaProjectionUtils(), new InputKeyEventListener());
            registered = true;
        }
        // The context is null until openControlledInit has run.
        if (context != null && watched != context.getApplicationContext()) {
            watched = context.getApplicationContext();
            watchRotation(watched);
        }
        webrtcCallback.init(json, context, projectionData);
    }

    /**
     * On a rotation the capture size turns with the screen (the long side across in landscape), then
     * the rotation is posted for the WebRTC module.
     */
    private void watchRotation(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig.orientation == orientation) {
                    return;
                }
                orientation = newConfig.orientation;
                boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
                int longSide = Math.max(LConfig.vedioWidth, LConfig.vedioHeight);
                int shortSide = Math.min(LConfig.vedioWidth, LConfig.vedioHeight);
                LConfig.vedioWidth = landscape ? longSide : shortSide;
                LConfig.vedioHeight = landscape ? shortSide : longSide;
                L.i(TAG, "rotated landscape=" + landscape + " " + LConfig.vedioWidth + "x" + LConfig.vedioHeight);
                EventBusUtil.post(FLAG_SCREEN_ROTATED, 0, landscape);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }
}
