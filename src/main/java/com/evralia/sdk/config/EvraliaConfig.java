package com.evralia.sdk.config;

import androidx.lifecycle.MutableLiveData;

import com.evralia.sdk.bean.ConnectMode;

/**
 * 全局配置: the app variant flags (set from MApp.initVersion) and the state of the current session.
 */
public class EvraliaConfig {
    //应用版本
    public static boolean sIsEvraLia;
    public static boolean sIsPrivatized;
    public static boolean sIsEnterprise;
    public static boolean sIsAvicaEnterprise;
    public static boolean sIsAvica;

    //连接信息
    public static String token;
    public static String sServerEnv;
    public static boolean sIsFocusRelay;

    //是否自定义码率
    public static boolean sIsDiyFrame;

    //pending 用户
    public static boolean isPendingUser;
    public static final MutableLiveData<Boolean> sIsPendingUserLiveData = new MutableLiveData<>(false);

    //被控端是否允许传声音
    public static boolean isControlledAudioAccess = true;

    //屏幕工具
    public static String sPointerToolData;
    public static String sTouchToolData;
    public static boolean sIsUserEditScreenTool;
    public static float sScreenToosBackgroundAlpha = 1.0f;

    public static final MutableLiveData<ConnectMode> sCurrentConnectMode = new MutableLiveData<>(new ConnectMode(0));
}
