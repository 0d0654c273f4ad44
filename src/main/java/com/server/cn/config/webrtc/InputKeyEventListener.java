package com.server.cn.config.webrtc;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ray.webrtc.config.AvType;
import com.server.cn.config.LConfig;
import com.server.cn.service.InputAccessibilityService;
import com.welrarex.core.log.L;
import com.welrarex.core.util.StringUtil;

/**
 * Turns the peer's input messages into input on this device through InputAccessibilityService.
 * Layouts (integers and floats big-endian):
 * <ul>
 * <li>TOUCH_MObILE: type, action (MotionEvent DOWN 0 / UP 1 / MOVE 2), x int32, y int32 in screen pixels;</li>
 * <li>TOUCH_MObILE_NORMALIZATION: the same with x, y as float32 fractions of the screen;</li>
 * <li>MOBILE_KEYEVENT: type, action (KeyEvent DOWN 0 / UP 1), key code int32; on UP, BACK, HOME and
 * APP_SWITCH become the back, home and recents actions.</li>
 * </ul>
 * A touch from DOWN to UP becomes one gesture along the points it passed, lasting as long as it was held.
 * Other types are logged and dropped.
 */
public class InputKeyEventListener implements IKeyEventListener {
    private static final String TAG = "InputKeyEventListener";
    private Path path;
    private long downTime;

    @Override
    public void getEvent(byte[] bytes) {
        InputAccessibilityService service = InputAccessibilityService.instance;
        if (service == null) {
            L.i(TAG, "accessibility service not connected, dropped type=" + bytes[0]);
            return;
        }
        switch (bytes[0]) {
            case AvType.MsgType.TOUCH_MObILE:
                touch(service, bytes[1], StringUtil.bytes2IntRev(bytes, 2), StringUtil.bytes2IntRev(bytes, 6));
                break;
            case AvType.MsgType.TOUCH_MObILE_NORMALIZATION:
                touch(service, bytes[1], StringUtil.byte2float(bytes, 2) * LConfig.vedioWidth,
                        StringUtil.byte2float(bytes, 6) * LConfig.vedioHeight);
                break;
            case AvType.MsgType.MOBILE_KEYEVENT:
                if (bytes[1] == KeyEvent.ACTION_UP) {
                    key(service, StringUtil.bytes2IntRev(bytes, 2));
                }
                break;
            default:
                L.i(TAG, "unhandled type=" + bytes[0]);
                break;
        }
    }

    private synchronized void touch(InputAccessibilityService service, int action, float x, float y) {
        // Gesture paths may not go below 0.
        x = Math.max(0, x);
        y = Math.max(0, y);
        if (action == MotionEvent.ACTION_DOWN) {
            path = new Path();
            path.moveTo(x, y);
            downTime = SystemClock.uptimeMillis();
            return;
        }
        if (path == null) {
            return;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            path.lineTo(x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            path.lineTo(x, y);
            long duration = Math.min(Math.max(1, SystemClock.uptimeMillis() - downTime),
                    GestureDescription.getMaxGestureDuration());
            GestureDescription gesture = new GestureDescription.Builder()
                    .addStroke(new GestureDescription.StrokeDescription(path, 0, duration)).build();
            L.i(TAG, "gesture to (" + x + "," + y + ") duration=" + duration
                    + " dispatched=" + service.dispatchGesture(gesture, null, null));
            path = null;
        }
    }

    private void key(InputAccessibilityService service, int keyCode) {
        int action;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            action = AccessibilityService.GLOBAL_ACTION_BACK;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            action = AccessibilityService.GLOBAL_ACTION_HOME;
        } else if (keyCode == KeyEvent.KEYCODE_APP_SWITCH) {
            action = AccessibilityService.GLOBAL_ACTION_RECENTS;
        } else {
            L.i(TAG, "unhandled key=" + keyCode);
            return;
        }
        L.i(TAG, "key=" + keyCode + " performed=" + service.performGlobalAction(action));
    }
}
