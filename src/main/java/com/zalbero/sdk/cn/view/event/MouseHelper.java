/*
 * Turns Android mouse MotionEvents into button press and release, move, and scroll calls on a
 * MouseListener. handleMouseEvent accepts events from the mouse or relative-mouse source, or whose
 * first pointer is a mouse tool, and returns false for everything else. Three down flags record
 * which buttons have already been reported pressed, so a press is not reported again while its
 * flag is set and a release is reported only after a press. The last hover position is kept so
 * that scroll calls carry the cursor location. With no listener set, the flags still change but
 * nothing is reported.
 */
package com.zalbero.sdk.cn.view.event;

import android.view.InputDevice;
import android.view.MotionEvent;

import com.welrarex.core.log.L;

public class MouseHelper {
    /**
     * Last ACTION_HOVER_MOVE position. Scroll events report this position instead of their own
     * coordinates.
     */
    private float hoverX, hoverY;
    private boolean leftMouseDown = false;
    private boolean middleMouseDown = false;
    private boolean rightMouseDown = false;
    private MouseListener mouseListener;
    private int lastButtonState;

    public void setMouseListener(MouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    public boolean handleMouseEvent(MotionEvent event) {

        L.i2("---", "111 getSource=" + event.getSource() + "  getPointerCount=" + event.getPointerCount() + "  type0=" + event.getToolType(0));
        L.i2("---", "handleMouseEvent getAction=" + event.getAction());
        if (event.getSource() == InputDevice.SOURCE_MOUSE || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE
                || (event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    hoverX = event.getX();
                    hoverY = event.getY();
                    break;
            }
            int buttonState = event.getButtonState();
            switch (event.getActionMasked()) {
                // Buttons are reported with codes: 1 for primary, 3 for secondary or back, 2 for
                // tertiary. A button whose down flag is already set is not reported again.
                case MotionEvent.ACTION_BUTTON_PRESS:
                    int right = buttonState & MotionEvent.BUTTON_SECONDARY;
                    int back = buttonState & MotionEvent.BUTTON_BACK;
                    int middle = buttonState & MotionEvent.BUTTON_TERTIARY;
                    if ((buttonState & MotionEvent.BUTTON_PRIMARY) > 0 && !leftMouseDown) {
                        L.i2("---", "handleMouseEvent leftMouseDown=" + leftMouseDown);
                        leftMouseDown = true;
                        if (mouseListener != null)
                            mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 1, true);
                    }

                    if (!rightMouseDown) {
                        if (right > 0 || back > 0) {
                            L.i2("---", "handleMouseEvent rightMouseDown=" + rightMouseDown);
                            rightMouseDown = true;
                            if (mouseListener != null)
                                mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 3, true);
                        }
                    }

                    if (middle > 0 & !middleMouseDown) {
                        middleMouseDown = true;
                        if (mouseListener != null) {
                            mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 2, true);
                        }
                    }
                    break;
            }

            switch (event.getActionMasked()) {
                // A release is judged from the buttons still held in getButtonState. A flagged
                // button whose bit is now clear is reported up. Releasing only the secondary
                // button while primary is still held gives a single code-3 release.
                case MotionEvent.ACTION_BUTTON_RELEASE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int right = buttonState & MotionEvent.BUTTON_SECONDARY;
                    int back = buttonState & MotionEvent.BUTTON_BACK;
                    int middle = buttonState & MotionEvent.BUTTON_TERTIARY;
                    if ((buttonState & MotionEvent.BUTTON_PRIMARY) <= 0 && leftMouseDown) {
                        leftMouseDown = false;
                        if (mouseListener != null)
                            mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 1, false);
                    }

                    if (rightMouseDown) {
                        if (right <= 0 && back <= 0) {
                            rightMouseDown = false;
                            if (mouseListener != null)
                                mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 3, false);
                        }
                    }

                    if (middle <= 0 & middleMouseDown) {
                        middleMouseDown = false;
                        if (mouseListener != null) {
                            mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 2, false);
                        }
                    }
                    break;
            }
            L.i2("event.getActionMasked()= " + event.getActionMasked());
            L.i2("event.getRawX= " + event.getRawX() + " event.getRawY()=" + event.getRawY() + "  x=" + event.getX() + "  y=" + event.getY());
            // Both hover movement and movement with a button held reach onMouseMove with the
            // event's own coordinates.
            if (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE ||
                    event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (mouseListener != null) {
                    mouseListener.onMouseMove(event, event.getX(), event.getY());
                }
            }
            if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                float scroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                if (mouseListener != null) {
                    // The cast truncates toward zero: a vertical axis value of 1.0 gives 1, -1.0
                    // gives -1, and 0.5 gives 0.
                    byte wheelDelta = (byte) scroll;
                    /**
                     * 滚轮向上滚 1
                     * 滚轮向下滚 -1
                     */
                    mouseListener.onScroll(hoverX, hoverY, wheelDelta);
                }
            }
            // Any mouse event is consumed, including actions that none of the switches handle.
            return true;
        }
        return false;
    }

    public interface MouseListener {

        /**
         * buttonWhich uses the codes 1, 2 and 3 set above. isDown is true for a press and false
         * for a release.
         */
        void onMouseClick(float x, float y, byte buttonWhich, boolean isDown);

        void onMouseMove(MotionEvent event, float x, float y);

        void onScroll(float x, float y, byte value);

    }

    /**
     * Same click and move calls as MouseListener, except that onMouseClick returns a boolean to
     * its caller.
     */
    public interface MouseCallbackListener {
        boolean onMouseClick(float x, float y, byte buttonWhich, boolean isDown);

        void onMouseMove(MotionEvent event, float x, float y);
    }
}
