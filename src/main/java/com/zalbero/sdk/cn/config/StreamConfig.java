package com.zalbero.sdk.cn.config;

/**
 * Stream settings held in static fields, like RayConfig.
 */
public class StreamConfig {
    public static boolean isShowSysMouse = false;
    public static boolean tcpisDirect = false;
    public static boolean adaptiveResolution = false;
    public static boolean isEvraLia = false;
    public static int currentScreenIndex = 0;   // remote monitor the mouse moves on
    public static String internalData;

    // Cursor and gesture options of the session view.
    public static boolean userCustomMouseView = false;
    public static String customMouseViewClassName;
    public static boolean userCustomMouseViewIsShow = false;
    public static boolean isConnectMouseInTouchEnable = false;
    public static boolean doubleSlidingToScroll = false;
    public static boolean doubleScaleView = false;
    public static boolean moveIsDragImage = false;
}
