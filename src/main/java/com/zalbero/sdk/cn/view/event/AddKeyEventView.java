/*
 * Hosts on-screen key views built from ScreenKeyBean lists, sizes and places them by percentages,
 * switches their visibility, and forwards mouse-type key clicks to the abstract clickMouse.
 * addKeyView waits for the next global layout, removes the current BaseKeyView children and adds
 * one view per bean through addOneChildView. addOneChildView first calls calSizeAndPosition, then
 * applies the edit and preview flags. Visibility is applied 300 ms later. addKeyView and
 * showHideKeys do nothing when RayConfig.serverType is ANDROID or IOS. Sizes come from
 * mRootViewWidth/Height, which resetViewsLoc can set, or from mStreamWidth/Height and the stream
 * offsets for beans anchored to "graphics".
 */
package com.zalbero.sdk.cn.view.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zalbero.sdk.cn.bean.BaseKeyBean;
import com.zalbero.sdk.cn.bean.ScreenKeyBean;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;
import com.zalbero.sdk.cn.view.key.BaseKeyView;
import com.welrarex.core.log.L;
import com.welrarex.core.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AddKeyEventView extends BaseEventListenerView {
    protected final String TAG = "[按键画板]";
    protected final String SHOW_MOUSE_IMAGEVIEW_TAG = "showMouseImage";

    public AddKeyEventView(Context context) {
        super(context);
        init();
    }

    public AddKeyEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddKeyEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddKeyEventView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Called at the end of every constructor. When a subclass overrides it, it runs before that
     * subclass's own field initializers.
     */
    protected void init() {
    }


    /**
     * Shared by every key view this class creates. A key with keyBoardType 30 passes its
     * clickKeyCode to clickMouse, and direct mouse clicks pass their code unchanged. Clicks from
     * other key types are not handled here.
     */
    private final BaseKeyView.OnKeyClickListener onKeyClickListener = new BaseKeyView.OnKeyClickListener() {
        @Override
        public void onClick(BaseKeyView baseKeyView, ScreenKeyBean screenKey, boolean isPressDown) {
            if (screenKey.keyBoardType == 30) {
                clickMouse(screenKey.clickKeyCode, isPressDown);
            }
        }

        @Override
        public void onMouseClick(Integer keyCode, boolean isPressDown) {
            clickMouse(keyCode, isPressDown);
        }

    };

    /**
     * 流画面中鼠标点击事件
     *
     * @param mouseClickKeyCode
     * @param isPressDown
     */
    protected abstract void clickMouse(int mouseClickKeyCode, boolean isPressDown);

    /**
     * 移除一个Key按键
     *
     * @param baseKeyView
     */
    public void removeKeyView(View baseKeyView) {
        // Removes the view only if it is a BaseKeyView whose parent is an AddKeyEventView. Any
        // other view is ignored.
        if (baseKeyView instanceof BaseKeyView && baseKeyView.getParent() != null
                && baseKeyView.getParent() instanceof AddKeyEventView) {
            removeView(baseKeyView);
        }
    }

    public void showHideKeys(boolean isVisiableKeys) {
        L.i(TAG, "showHideKeys = " + isVisiableKeys, "isVisiableKeys", this.isVisiableKeys);
        // The early return also leaves the stored isVisiableKeys unchanged on these server types.
        if (RayConfig.serverType == ServerType.ANDROID
                || RayConfig.serverType == ServerType.IOS) {
            // 置顶的界面不显示按键
            return;
        }

        this.isVisiableKeys = isVisiableKeys;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof BaseKeyView) {
                // The visibility is set only when it differs from the current one, so repeated
                // calls do not touch views that are already right.
                if (isVisiableKeys && childView.getVisibility() != VISIBLE) {
                    childView.setVisibility(VISIBLE);
                } else if (!isVisiableKeys && childView.getVisibility() != GONE) {
                    childView.setVisibility(GONE);
                }
            }
            // 鼠标出现时，隐藏其他图片View
            if (childView instanceof ImageView && isVisiableKeys) {
                ImageView iv = (ImageView) childView;
                if (iv.getVisibility() != View.GONE && iv.getTag() != SHOW_MOUSE_IMAGEVIEW_TAG) {
                    iv.setVisibility(GONE);
                }
            }
        }
    }

    public void addKeyView(final List<ScreenKeyBean> list, final boolean isShow) {
        if (RayConfig.serverType == ServerType.ANDROID
                || RayConfig.serverType == ServerType.IOS) {
            // 置顶的界面不显示按键
            return;
        }
        // Deferring to the next global layout means the measured size is known. The listener
        // removes itself, so each addKeyView call runs the body once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                synchronized (this) {
                    int childCount = getChildCount();
                    // Key views are collected first and removed after the loop, because removing
                    // them inside the index loop would shift the positions of the remaining
                    // children.
                    List<View> removeChildList = new ArrayList<>();
                    for (int i = 0; i < childCount; i++) {
                        //防止重复add
                        View childAt = getChildAt(i);
                        if (childAt instanceof BaseKeyView) {
                            removeChildList.add(childAt);
                        }
                    }
                    if (!removeChildList.isEmpty()) {
                        for (View view : removeChildList) {
                            removeView(view);
                        }
                    }
                    //addChild view
                    L.i(TAG, "addKeyView：size ", list.size());
                    int w = getMeasuredWidth();
                    int h = getMeasuredHeight();
                    // The root size is read from the measurement only while it is still zero, so a
                    // size already set, for example by resetViewsLoc, is kept.
                    if (mRootViewWidth == 0) {
                        mRootViewWidth = getMeasuredWidth();
                        mRootViewHeight = getMeasuredHeight();
                    }

                    Log.i(TAG, "屏幕尺寸 mRootViewWidth=" + mRootViewWidth + "  mRootViewHeight="
                            + mRootViewHeight + " w=" + w + " h=" + h + " isShow=" + isShow);
                    Log.i(TAG, "绘制数据：" + JSON.toJSONString(list));
                    for (ScreenKeyBean keyBean : list) {
                        addOneChildView(keyBean);
                    }
                    // The wanted visibility is applied after the new children have been added.
                    // Until then each new view keeps whatever visibility it had when built.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showHideKeys(isShow);
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Coordinates and size are computed before the LayoutParams are built, because
     * calSizeAndPosition writes keyBean.width and height.
     */
    public void addOneChildView(ScreenKeyBean keyBean) {
        calSizeAndPosition(keyBean);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(keyBean.width, keyBean.height);
        BaseKeyView childView = null;
        // The key view's class is built by reflection from the bean's viewClassName and needs a
        // constructor that takes a single Context. An empty name or a failed construction means no
        // view is added for that bean.
        if (!TextUtils.isEmpty(keyBean.viewClassName)) {
            try {
                childView = (BaseKeyView) ReflectUtil.getInstance(keyBean.viewClassName, new Class[]{Context.class}, new Object[]{getContext()});
            } catch (Exception e) {
                L.i(TAG, "创建子View异常：viewClassName=" + keyBean.viewClassName + " e=" + e.getMessage());
                childView = null;
            }
        }

        if (childView == null) {
            L.i(TAG, "创建子View异常：childView=null viewClassName= ", keyBean.viewClassName);
        }
        if (childView != null) {
            childView.setMultiKeyEvent(multKeyEvent);
            childView.setScreenKeyBean(keyBean);
            childView.setParentSize(mRootViewWidth, mRootViewHeight);
            childView.setX(keyBean.x);
            childView.setY(keyBean.y);
            childView.setOnClick(onKeyClickListener);
            childView.setOnKeyLongPressListener(mOnKeyLongPressListener);
            childView.setOnKeyPressListener(mOnKeyPressListener);
            // Edit and drag follow the current editable mode. In preview mode the key is disabled.
            childView.isEdit = isEditableMode;
            childView.isDrag = isEditableMode;
            childView.setEnableKey(!isPreviewMode);

            childView.setAlpha(keyBean.alpha);
            childView.setPressMove(keyBean.isPressMove);

            // Mode 0 clears both clickToHole and longPress, mode 1 sets only clickToHole, and mode
            // 2 sets longPress and longPressToHole. Any other value leaves the view's defaults.
            switch (keyBean.clickMode) {
                case 0://点击
                    childView.setClickToHole(false);
                    childView.setLongPress(false);
                    break;
                case 1://切换快
                    childView.setClickToHole(true);
                    childView.setLongPress(false);
                    break;
                case 2://切换慢
                    childView.setClickToHole(false);
                    childView.setLongPress(true);
                    childView.setLongPressToHole(true);
                    break;

            }
            addView(childView, params);
        }
    }

    //计算width height 、坐标
    private void calSizeAndPosition(BaseKeyBean keyBean) {
        boolean isUseWidth = true;
        int rootWidth = 0;
        int rootHeight = 0;
        if (!TextUtils.isEmpty(keyBean.anchor) && keyBean.anchor.equals("graphics")) {
            //九一组合，全屏后摇杆定位到次屏幕(用画面 mStreamWidth, mStreamHeight)
            rootWidth = mStreamWidth;
            rootHeight = mStreamHeight;
            keyBean.width = (int) (mStreamWidth * keyBean.widthPercent);
            keyBean.height = (int) (mStreamHeight * keyBean.heightPercent);
            float xLoc = (float) (mStreamWidth * keyBean.xPercent) + mStreamOffsetX;
            float yLoc = (float) (mStreamHeight * keyBean.yPercent) + mStreamOffsetY;
            keyBean.x = xLoc;
            keyBean.y = yLoc;
        } else {
            rootWidth = mRootViewWidth;
            rootHeight = mRootViewHeight;
            keyBean.width = (int) (mRootViewWidth * keyBean.widthPercent);
            keyBean.height = (int) (mRootViewHeight * keyBean.heightPercent);
            keyBean.x = (float) (mRootViewWidth * keyBean.xPercent);
            keyBean.y = (float) (mRootViewHeight * keyBean.yPercent);
        }
        keyBean.rootWidth = rootWidth;
        keyBean.rootHeight = rootHeight;
        //判断图片保持 更宽保持宽 更高保持高
        if (keyBean.shapeType == 0) {
            // Shape type 0 is squared to the smaller side. A 192x108 key becomes 108x108 with
            // isUseWidth false.
            int w = Math.min(keyBean.width, keyBean.height);
            isUseWidth = w == keyBean.width;
            keyBean.height = keyBean.width = w;
            //预览模式就不计算isUseWidth,保证值是服务端的，不会乱
            if (isPreviewMode) {
                return;
            }

            keyBean.isUseWidth = isUseWidth;
        }
    }

    /**
     * The current beans are read right away, but the old views are only removed at the next
     * layout. The same beans are then re-added, and their size and position are recomputed from
     * the current root or stream size.
     */
    public void refreshShowKeys() {
        addKeyView(getNowList(), true);
    }

    /**
     * Removes every child, not only key views, so mouse images and other ImageViews are removed
     * too.
     */
    public void clearKeys() {
        synchronized (this) {
            removeAllViews();
            requestLayout();

        }
    }

    /**
     * Returns the beans of the BaseKeyView children in child order. Beans of keys added by the
     * last addKeyView appear only after its layout callback has run.
     */
    public List<ScreenKeyBean> getNowList() {

        int childCount = getChildCount();
        List<ScreenKeyBean> keyBeans = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof BaseKeyView) {
                BaseKeyView childV = (BaseKeyView) childAt;
                keyBeans.add(childV.getScreenKeyBean());
            }
        }

        return keyBeans;
    }

    /**
     * Every child is laid out at (0,0) at its measured size. Where a key sits on screen comes from
     * the setX/setY calls in addOneChildView.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childView.forceLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured against its fixed LayoutParams size before this view measures
        // itself, so a key's measured size equals the bean's computed width and height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Only stores the new root size. Existing keys do not move until they are added again, for
     * example through refreshShowKeys.
     */
    public void resetViewsLoc(int rootWidth, int rootHeight) {
        Log.i(TAG, "resetViewsLoc rootWidth=" + rootWidth + " rootHeight=" + rootHeight);
        this.mRootViewWidth = rootWidth;
        this.mRootViewHeight = rootHeight;
    }

    /**
     * Clears the touch listener and calls destroy on each key view. The key views stay attached as
     * children.
     */
    public void destroy() {
        L.i(TAG, "destroy");
        setOnTouchListener(null);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof BaseKeyView) {
                BaseKeyView keyboardView = (BaseKeyView) childAt;
                keyboardView.destroy();
            }
        }

    }

    /**
     * Turns on edit and drag for each key view now present, whatever isEditableMode is. Keys added
     * later still follow isEditableMode.
     */
    public void testEdit() {
        int childCount = getChildCount();
        BaseKeyView childView;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof BaseKeyView) {
                childView = (BaseKeyView) childAt;
                childView.isEdit = true;
                childView.isDrag = true;

            }
        }
    }
}
