package com.evralia.sdk.bean;

/**
 * 用户连接设置 (Gson, from the "userConnectSettings" JSON). Zero values mean "not set"; the
 * readers put in their own defaults.
 */
public class UserSetting {
    //kbps
    public int selectedBitrate;
    public int selectedFramerate;
    //>0: custom bitrate in use
    public int customizedBitrate;
    //0: touch mode
    public int interactionMode;
    //1..5
    public float cursorScale;
    public float mouseSpeed;
    public String pointerToolData;
    public String touchToolData;
    public boolean isUserEditScreenTool;
    public float screenToosBackgroundAlpha;
    public ConnectMode currentConnectMode = new ConnectMode(0);
    public boolean is3DCursorMode;
    public boolean is3DCursorModeInGameKeyboard;
}
