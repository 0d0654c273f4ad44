package com.ray.customkey.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.evralia.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar with one step per tick label given to setTickMsg; with setShowNum(true) the labels are
 * drawn under their steps, the current one highlighted.
 */
public class SeekBarWithNum extends SeekBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mTickMsg = new ArrayList<>();
    private final int mBasePaddingBottom;
    private boolean mShowNum;
    private int mTextColor;
    private final int mHighlightColor;

    public SeekBarWithNum(Context context) {
        this(context, null);
    }

    public SeekBarWithNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBasePaddingBottom = getPaddingBottom();
        mHighlightColor = context.getColor(R.color.accent);
        setGameMode(false);
    }

    /** Game mode draws the labels light, for the dark game overlay. */
    public void setGameMode(boolean gameMode) {
        mTextColor = gameMode ? Color.WHITE : Color.DKGRAY;
        invalidate();
    }

    public void setShowNum(boolean showNum) {
        mShowNum = showNum;
        // The labels are drawn in the bottom padding, under the track.
        int labelSpace = showNum ? (int) (mTextPaint.getFontSpacing() * 1.5f) : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mBasePaddingBottom + labelSpace);
    }

    public void setSeekBarIcon(Bitmap icon) {
        setThumb(new BitmapDrawable(getResources(), icon));
    }

    /** One step per label: progress i is mTickMsg.get(i). */
    public void setTickMsg(ArrayList<String> tickMsg) {
        mTickMsg.clear();
        mTickMsg.addAll(tickMsg);
        setMax(Math.max(0, tickMsg.size() - 1));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowNum || mTickMsg.isEmpty()) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float y = getHeight() - mBasePaddingBottom - mTextPaint.descent();
        for (int i = 0; i < mTickMsg.size(); i++) {
            float x = getMax() == 0 ? left + width / 2f : left + width * i / (float) getMax();
            mTextPaint.setColor(i == getProgress() ? mHighlightColor : mTextColor);
            canvas.drawText(mTickMsg.get(i), x, y, mTextPaint);
        }
    }
}
