package com.module.qjdesktop.nvstream.jni;

import android.view.MotionEvent;

/**
 * One touch contact sent with winTouch: slot (finger id), platform pointer id, action and position
 * in remote input coordinates.
 */
public class MotionData {
    // winTouch actions are Windows pointer flags: down, update or up, with in-range and in-contact
    // set while the finger touches.
    public static final int POINTER_FLAG_INRANGE = 0x2;
    public static final int POINTER_FLAG_INCONTACT = 0x4;
    public static final int POINTER_FLAG_DOWN = 0x10000;
    public static final int POINTER_FLAG_UPDATE = 0x20000;
    public static final int POINTER_FLAG_UP = 0x40000;

    int mFingerId;
    int mPointId;
    int mAction;
    float mX;
    float mY;

    public MotionData(int fingerId, int pointId, int action, float x, float y) {
        mFingerId = fingerId;
        mPointId = pointId;
        mAction = action;
        mX = x;
        mY = y;
    }

    public static int convertAction(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return POINTER_FLAG_DOWN | POINTER_FLAG_INRANGE | POINTER_FLAG_INCONTACT;
            case MotionEvent.ACTION_MOVE:
                return POINTER_FLAG_UPDATE | POINTER_FLAG_INRANGE | POINTER_FLAG_INCONTACT;
            default:
                return POINTER_FLAG_UP;
        }
    }

    public int getFingerId() {
        return mFingerId;
    }

    public int getPointId() {
        return mPointId;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    @Override
    public String toString() {
        return "{finger=" + mFingerId + " pointer=" + mPointId + " action=" + mAction + " x=" + mX + " y=" + mY + "}";
    }
}
