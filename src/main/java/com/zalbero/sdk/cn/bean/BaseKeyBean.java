package com.zalbero.sdk.cn.bean;

/**
 * Size and place of an on-screen key. The percentages come with the key; AddKeyEventView turns
 * them into width, height, x and y against the root view or, with anchor "graphics", the stream
 * picture.
 */
public class BaseKeyBean {
    public String anchor;
    public double widthPercent;
    public double heightPercent;
    public double xPercent;
    public double yPercent;
    public int width;
    public int height;
    public float x;
    public float y;
    public int rootWidth;
    public int rootHeight;
    // 0 keeps the key square
    public int shapeType;
    public boolean isUseWidth;
}
