/*
 * Holds process-wide settings for the streaming client as public static fields with default
 * values, with no locking, so any code can read or change them at any time. The only computed
 * value is is3DCursorMode, which reads serverType and the keyboard and cursor flags together.
 */
package com.zalbero.sdk.cn.config;

import android.content.Context;
import android.os.Handler;

public class RayConfig {

    /**
     * Handler() with no argument binds to the looper of the thread that first loads this class.
     * Loading the class on a thread without a looper throws.
     */
    public static Handler handler = new Handler();

    public static boolean isBtnShake = false;

    public static boolean isSendAudio = false;
    //触屏
    public static float relativeTouchSpeed = 1;
    public static float relativeMouseSpeed = 0.6f;
    public static float mouseSpeedInHideMouse = (float) 1.0;

    public static ServerType serverType = ServerType.WIN;//服务器类型
    public static boolean androidIsDesktop = false;

    //控制鼠标
    public static boolean movingIsDownMouse = false;
    public static boolean isTouchType = true;//控制类型 触屏 手柄
    public static boolean isHideMouseOnTouchType = true;

    public static boolean isScaleSize = true;
    public static boolean showMaxScaleScreen = false;
    public static boolean showLeftTopRect = false;
    public static boolean screenAdapterInPc = false;
    public static boolean currentDeviceIsPad = false;
    public static boolean isHorScreen = true;

    public static boolean isHideMouse = true;
    //手柄
    public static boolean isHideMouseImage = false;//手柄
    public static boolean isConnectGamePad = false;
    public static boolean mouseLongDownIsMiddle = false;//手柄
    public static boolean mouseLongDownIsRight = false;//手柄
    public static boolean isUseUsbConnectGamePad = false;


    //视频码率 帧率
    public static boolean autoBitrate = false;
    /**
     * These bounds for automatic bitrate come with the default fixed bitrate of 3500 lying between
     * them.
     */
    public static int minBitValue = 1000;
    public static int maxBitValue = 5000;

    public static float mouseScaleValue = 1;
    public static boolean isPlayAudio = true;//播放声音 可设置
    public static boolean isUseSdkDecode = true;//是否使用sdk 解码

    //重连次数 间隔
    public static int reconnectCount= 5;
    public static int reconnectInterval = 5000;

    //是否接受到音频视频数据
    public static boolean isAudoSendAudioData = true;
    public static boolean isAudoSendVideoData = true;

    public static boolean winTouchEnable = false;//windows上控制类型 是否可触摸


    //连接
    public static int connectType = 2; //连接类型
    /**
     * Stays null, and the port stays 0, until startGame receives gateway info.
     */
    public static String gatewayIp;
    public static int gatewayPort;
    public static boolean enableGateWay = true;
    public static int authenticateMode = 1;//鉴权模式
    public static String userPassword = "123456";//密码
    /**
     * Null until startGame copies the auth value from StreamInfo.
     */
    public static String authRandom;//id随机数
    public static String currentAppKeyboard = null;
    public static boolean isSendGamePadEvent = true;

    public static boolean sIsPlayAudioInBg = true;
    public static boolean isUseSystemScale = true;



    public static int connectProtocol = 0;
    public static boolean useH265 = false; //使用H265 还是H264

    public static boolean isNginxConnect = false;
    public static boolean isTestSpeed = false;//测速度
    public static int testSpeedDuration = 5;//测速时间

    public static int fpsValue = 60;
    public static int bitValue = 3500;//客户端指定码率


    /**
     * A value of zero means no size has been set yet. startGame overwrites the video size from
     * StreamConf.
     */
    public static int videoWidth = 0;
    public static int videoHeight = 0;
    public static int inputWidth = 0;
    public static int inputHeight = 0;

    public static int screenWidth = 0;
    public static int screenHeight = 0;


    public static boolean sIsPointerAutoMove = false;
    public static boolean sIsMyMouseAutoMove = true;
    public static boolean sIsGameKeyboard = false;
    public static boolean isIgnore3DShowMouse = false;
    public static boolean sIs3DCursorMode = false;
    public static boolean sIs3DCursorModeInGameKeyboard = false;
    /**
     * Always false unless the server is WIN. Otherwise the game-keyboard flag decides which cursor
     * flag applies, since && binds tighter than ||. For example, with sIsGameKeyboard true,
     * sIs3DCursorMode true and sIs3DCursorModeInGameKeyboard false, the result is false.
     */
    public static boolean is3DCursorMode() {
        if (serverType != ServerType.WIN)return false;
        return (!sIsGameKeyboard && sIs3DCursorMode || sIsGameKeyboard && sIs3DCursorModeInGameKeyboard);
    }

    public static boolean isHideLockScreen = false;
    public static boolean isHideReboot = false;
    public static boolean isHideShutdown = false;

    public static boolean sIsHidePrivacyMode = false;
    /**
     * Null until initLog or startGame stores the application context here.
     */
    public static Context context;

}
