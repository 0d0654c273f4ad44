package com.zalbero.sdk.cn.view.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zalbero.sdk.cn.view.key.BaseKeyView;

/**
 * Base of the remote screen area. The root size is the whole canvas; the stream size and offset
 * give the rectangle of the remote picture inside it.
 */
public abstract class BaseEventListenerView extends ViewGroup {

    protected boolean isVisiableKeys = true;
    protected int mRootViewWidth;
    protected int mRootViewHeight;
    protected int mStreamWidth;
    protected int mStreamHeight;
    protected int mStreamOffsetX;
    protected int mStreamOffsetY;
    // keys can be edited and dragged
    protected boolean isEditableMode;
    // keys are shown but send nothing
    protected boolean isPreviewMode;
    protected BaseKeyView.MultiKeyEvent multKeyEvent;
    protected BaseKeyView.OnKeyLongPressListener mOnKeyLongPressListener;
    protected BaseKeyView.OnKeyPressListener mOnKeyPressListener;

    public BaseEventListenerView(Context context) {
        super(context);
    }

    public BaseEventListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEventListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseEventListenerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
