package com.zalbero.sdk.cn.bean;

/**
 * An on-screen key: what it sends and how it reacts to touches.
 */
public class ScreenKeyBean extends BaseKeyBean {
    // 30 is a mouse key; clickKeyCode is then the mouse button
    public int keyBoardType;
    public int clickKeyCode;
    // class of the BaseKeyView that draws the key, built with a (Context) constructor
    public String viewClassName;
    public float alpha = 1f;
    public boolean isPressMove;
    // 0 click, 1 a tap toggles the held key, 2 a long press toggles it
    public int clickMode;
}
