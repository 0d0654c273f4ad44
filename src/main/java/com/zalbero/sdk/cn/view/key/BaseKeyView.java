package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalbero.sdk.cn.bean.ScreenKeyBean;

/**
 * An on-screen key. A touch presses and releases it; with click-to-hold a tap toggles the held
 * key, with long-press-to-hold a long press does. While draggable it follows the finger instead
 * and keeps its new place in its bean.
 */
public class BaseKeyView extends View {

    public interface OnKeyClickListener {
        void onClick(BaseKeyView baseKeyView, ScreenKeyBean screenKey, boolean isPressDown);

        void onMouseClick(Integer keyCode, boolean isPressDown);
    }

    public interface OnKeyPressListener {
        void onKeyPress(BaseKeyView baseKeyView, boolean isPressDown);
    }

    public interface OnKeyLongPressListener {
        void onKeyLongPress(BaseKeyView baseKeyView);
    }

    /** Gets every press and release with the key's bean, for a host that sends keyboard keys. */
    public interface MultiKeyEvent {
        void onKeyEvent(ScreenKeyBean screenKey, boolean isPressDown);
    }

    public boolean isEdit;
    public boolean isDrag;

    private ScreenKeyBean mScreenKeyBean;
    private int mParentWidth, mParentHeight;
    // subclasses that are mouse keys report through its onMouseClick
    protected OnKeyClickListener mOnKeyClickListener;
    private OnKeyPressListener mOnKeyPressListener;
    private OnKeyLongPressListener mOnKeyLongPressListener;
    private MultiKeyEvent mMultiKeyEvent;
    private boolean mEnableKey = true;
    // kept for key views that move while pressed
    protected boolean mPressMove;
    private boolean mClickToHole, mLongPress, mLongPressToHole;
    private boolean mIsDown, mLongPressed;
    private float mDragX, mDragY;

    private final Runnable mLongPressRunnable = () -> {
        mLongPressed = true;
        if (mOnKeyLongPressListener != null) {
            mOnKeyLongPressListener.onKeyLongPress(this);
        }
        if (mLongPressToHole) {
            press(!mIsDown);
        }
    };

    public BaseKeyView(Context context) {
        super(context);
    }

    public void setScreenKeyBean(ScreenKeyBean screenKeyBean) {
        mScreenKeyBean = screenKeyBean;
    }

    public ScreenKeyBean getScreenKeyBean() {
        return mScreenKeyBean;
    }

    public void setParentSize(int width, int height) {
        mParentWidth = width;
        mParentHeight = height;
    }

    public void setOnClick(OnKeyClickListener listener) {
        mOnKeyClickListener = listener;
    }

    public void setOnKeyPressListener(OnKeyPressListener listener) {
        mOnKeyPressListener = listener;
    }

    public void setOnKeyLongPressListener(OnKeyLongPressListener listener) {
        mOnKeyLongPressListener = listener;
    }

    public void setMultiKeyEvent(MultiKeyEvent multiKeyEvent) {
        mMultiKeyEvent = multiKeyEvent;
    }

    public void setEnableKey(boolean enableKey) {
        mEnableKey = enableKey;
    }

    public void setPressMove(boolean pressMove) {
        mPressMove = pressMove;
    }

    public void setClickToHole(boolean clickToHole) {
        mClickToHole = clickToHole;
    }

    public void setLongPress(boolean longPress) {
        mLongPress = longPress;
    }

    public void setLongPressToHole(boolean longPressToHole) {
        mLongPressToHole = longPressToHole;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrag) {
            return drag(event);
        }
        if (isEdit || !mEnableKey) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressed = false;
                if (mLongPress) {
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                } else if (!mClickToHole) {
                    press(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLongPress) {
                    removeCallbacks(mLongPressRunnable);
                    // a short tap is a click, and releases a held key
                    if (!mLongPressed) {
                        if (!mIsDown) press(true);
                        press(false);
                    }
                } else if (mClickToHole) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) press(!mIsDown);
                } else {
                    press(false);
                }
                break;
        }
        return true;
    }

    private void press(boolean isDown) {
        mIsDown = isDown;
        setPressed(isDown);
        if (mOnKeyPressListener != null) {
            mOnKeyPressListener.onKeyPress(this, isDown);
        }
        if (mOnKeyClickListener != null) {
            mOnKeyClickListener.onClick(this, mScreenKeyBean, isDown);
        }
        if (mMultiKeyEvent != null) {
            mMultiKeyEvent.onKeyEvent(mScreenKeyBean, isDown);
        }
    }

    private boolean drag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragX = event.getRawX() - getX();
                mDragY = event.getRawY() - getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() - mDragX);
                setY(event.getRawY() - mDragY);
                break;
            case MotionEvent.ACTION_UP:
                if (mScreenKeyBean != null && mParentWidth > 0 && mParentHeight > 0) {
                    mScreenKeyBean.x = getX();
                    mScreenKeyBean.y = getY();
                    mScreenKeyBean.xPercent = getX() / mParentWidth;
                    mScreenKeyBean.yPercent = getY() / mParentHeight;
                }
                break;
        }
        return true;
    }

    /** A held key is released, so the far side is not left with it down. */
    public void destroy() {
        removeCallbacks(mLongPressRunnable);
        if (mIsDown) {
            press(false);
        }
    }
}
