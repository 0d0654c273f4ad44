package com.evralia.sdk.bean;

/**
 * 会员权限 (fastjson, from PermissionsConfig.userMemberPermission).
 */
public class UserMemberPermissionConfig {
    //画质等级 1: 1M/30fps, 2: 5M/60fps, 3 and 4: 20M/144fps
    public int quality;
    //隐私模式
    public boolean antiPeepMode;
    public boolean gameKeyboard;
    public boolean gameController;
    public boolean gameMouse3D;
    //帧率等级 1: 30, 2: 60, 3: 144
    public int frameRate;
    public boolean multiTouch;
    //最高连接模式
    public int connectModel;
    public boolean focusRelay;
}
