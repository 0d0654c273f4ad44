package com.evralia.sdk.view.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evralia.sdk.DesktopActivity;
import com.evralia.sdk.R;

/**
 * Base of the session's menus: a popup whose bubble-shaped container mView the subclass inflates
 * its layouts into. It closes on a tap outside. The context is the session activity.
 */
public class BubblePopupWindow extends PopupWindow implements View.OnClickListener {

    private static final int WIDTH_DP = 280;

    protected final Context mContext;
    protected final DesktopActivity mActivity;
    protected final ViewGroup mView;

    public BubblePopupWindow(Context context) {
        super(context);
        mContext = context;
        mActivity = (DesktopActivity) context;
        mView = new FrameLayout(context);
        mView.setBackgroundResource(R.drawable.bubble_bg);
        setContentView(mView);
        setWidth((int) (WIDTH_DP * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Clicks bound in the menu layouts; each menu handles its own views. */
    @Override
    public void onClick(View v) {
    }

    /** Called to redraw the menu's rows after the session state changed. */
    public void refreshData() {
    }
}
