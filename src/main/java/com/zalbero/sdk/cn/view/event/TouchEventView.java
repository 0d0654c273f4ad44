package com.zalbero.sdk.cn.view.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.zalbero.sdk.cn.config.RayConfig;
import com.welrarex.core.log.L;

/**
 * The remote screen area. Mouse events go through MouseHelper to mouse clicks, moves and scrolls;
 * finger touches go to Windows touch in touch mode, otherwise the first finger drives the mouse
 * (down presses the left button where it lands). View coordinates are mapped from the stream
 * picture, kept at the remote aspect ratio in the middle of the view, to the remote input size.
 */
public class TouchEventView extends AddKeyEventView implements MouseHelper.MouseListener {

    private final MouseHelper mMouseHelper = new MouseHelper();
    private ImageView mCursorView;
    private boolean mInputEnable = true;
    private float mPointerX, mPointerY;
    private int mHotX, mHotY;

    public TouchEventView(Context context) {
        super(context);
        setUp();
    }

    public TouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        mMouseHelper.setMouseListener(this);
        mCursorView = new ImageView(getContext());
        mCursorView.setTag(SHOW_MOUSE_IMAGEVIEW_TAG);
        mCursorView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCursorView.setVisibility(GONE);
        addView(mCursorView, new LayoutParams(0, 0));
    }

    /** With input off nothing is sent to the remote machine. */
    public void setInputEnable(boolean inputEnable) {
        L.i(TAG, "setInputEnable", inputEnable);
        mInputEnable = inputEnable;
    }

    public boolean isInputEnable() {
        return mInputEnable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitStream();
    }

    /** Places the stream picture, at the remote input size's aspect ratio, in the middle of the view. */
    public void fitStream() {
        int w = getWidth();
        int h = getHeight();
        mStreamWidth = w;
        mStreamHeight = h;
        if (RayConfig.inputWidth > 0 && RayConfig.inputHeight > 0) {
            float scale = Math.min((float) w / RayConfig.inputWidth, (float) h / RayConfig.inputHeight);
            mStreamWidth = (int) (RayConfig.inputWidth * scale);
            mStreamHeight = (int) (RayConfig.inputHeight * scale);
        }
        mStreamOffsetX = (w - mStreamWidth) / 2;
        mStreamOffsetY = (h - mStreamHeight) / 2;
    }

    public int calTouchSizeX(float x) {
        return cal(x - mStreamOffsetX, mStreamWidth, RayConfig.inputWidth);
    }

    public int calTouchSizeY(float y) {
        return cal(y - mStreamOffsetY, mStreamHeight, RayConfig.inputHeight);
    }

    private static int cal(float v, int streamSize, int inputSize) {
        if (streamSize <= 0) {
            return 0;
        }
        int r = (int) (v * inputSize / streamSize);
        return Math.max(0, Math.min(r, inputSize - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnable || mMouseHelper.handleMouseEvent(event)) {
            return true;
        }
        int index = event.getActionIndex();
        int x = calTouchSizeX(event.getX(index));
        int y = calTouchSizeY(event.getY(index));
        if (RayConfig.isTouchType) {
            ConnectJniUtil.sendWinTouchEvent(event, x, y, this);
        } else if (event.getPointerId(index) == 0) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    ConnectJniUtil.sendMouseAbsoluteButtonDown(false, true, x, y, (byte) 1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ConnectJniUtil.sendMouseMove(true, x, y, 0, 0);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ConnectJniUtil.sendMouseAbsoluteButtonUp(false, true, x, y, (byte) 1);
                    break;
            }
            moveCursor(event.getX(index), event.getY(index));
        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return !mInputEnable || mMouseHelper.handleMouseEvent(event) || super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return !mInputEnable || mMouseHelper.handleMouseEvent(event) || super.onHoverEvent(event);
    }

    @Override
    public void onMouseClick(float x, float y, byte buttonWhich, boolean isDown) {
        if (isDown) {
            ConnectJniUtil.sendMouseAbsoluteButtonDown(false, true, calTouchSizeX(x), calTouchSizeY(y), buttonWhich);
        } else {
            ConnectJniUtil.sendMouseAbsoluteButtonUp(false, true, calTouchSizeX(x), calTouchSizeY(y), buttonWhich);
        }
    }

    @Override
    public void onMouseMove(MotionEvent event, float x, float y) {
        ConnectJniUtil.sendMouseMove(true, calTouchSizeX(x), calTouchSizeY(y), 0, 0);
        moveCursor(x, y);
    }

    @Override
    public void onScroll(float x, float y, byte value) {
        ConnectJniUtil.sendMouseScroll(value);
    }

    /** On-screen mouse keys press the button where the cursor is. */
    @Override
    protected void clickMouse(int mouseClickKeyCode, boolean isPressDown) {
        if (mInputEnable) {
            ConnectJniUtil.sendMouseButton(isPressDown, (byte) mouseClickKeyCode);
        }
    }

    /**
     * Draws the remote cursor at the pointer; hotX/hotY is the image's hot spot, already scaled
     * like the image by RayConfig.mouseScaleValue. A null bitmap keeps the current image.
     */
    public void showCursor(Bitmap bitmap, int hotX, int hotY, boolean visible) {
        // clearKeys removes every child, the cursor too
        if (mCursorView.getParent() == null) {
            addView(mCursorView);
        }
        mHotX = hotX;
        mHotY = hotY;
        if (bitmap != null) {
            mCursorView.setImageBitmap(bitmap);
            mCursorView.setLayoutParams(new LayoutParams((int) (bitmap.getWidth() * RayConfig.mouseScaleValue),
                    (int) (bitmap.getHeight() * RayConfig.mouseScaleValue)));
        }
        mCursorView.setVisibility(visible && mCursorView.getDrawable() != null ? VISIBLE : GONE);
        moveCursor(mPointerX, mPointerY);
    }

    private void moveCursor(float x, float y) {
        mPointerX = x;
        mPointerY = y;
        mCursorView.setX(x - mHotX);
        mCursorView.setY(y - mHotY);
    }
}
