package com.ray.webrtc.config;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.ray.webrtc.ConnectUtil;
import com.ray.webrtc.config.bean.IceServerBean;
import com.ray.webrtc.config.bean.WebrtcBean;
import com.server.cn.config.LConfig;
import com.server.cn.config.webrtc.IKeyEventListener;
import com.server.cn.service.MediaProjectionUtils;

public class WebrtcConfig {
    public static final String CHANNEL = "channel";

    public static MediaProjectionUtils sMediaProjectionUtils;
    public static IKeyEventListener sIKeyEventListener;

    /**
     * Default endpoints, used until init overwrites them.
     */
    public static String webrtcWebsocketUrl = "ws://10.116.116.1:10000/nodeWebsocket/av_capture";

    /**
     * Format: "address@account:password" entries joined by "|".
     */
    public static String ices = "turn:10.116.116.3:3478@coturn:PASSWORD|stun:10.116.116.3:3478@coturn:PASSWORD";
    public static boolean isSendOffer = false;

    /**
     * Bound to the Looper of the thread that first loads this class.
     */
    public static Handler handler = new Handler();
    //视频采集宽高
    public static int vedioWidth = 1920;
    public static int vedioHeight = 1080;

    public static int maxVedioBitRate = 3000;
    //是否打印帧率测试日志
    public static boolean showFpsCountTest = false;

    /**
     * Width and height are copied before connecting so the capture uses the configured size.
     */
    public static void init(String webrtcHost, Context mContext, Intent data) {
        vedioWidth = LConfig.vedioWidth;
        vedioHeight = LConfig.vedioHeight;
        WebrtcBean webrtcBean = JSON.parseObject(webrtcHost, WebrtcBean.class);
        webrtcWebsocketUrl = webrtcBean.webrtcHost+"/nodeWebsocket/av_capture";
        // A null list keeps the default ices. An empty list leaves ices as "".
        if (webrtcBean.iceServers != null){
            ices = "";
            for (IceServerBean iceServerBean : webrtcBean.iceServers) {
                ices += iceServerBean.address+"@"+iceServerBean.account+":"+iceServerBean.password+"|";
            }
            // Drops the separator after the last entry, e.g. "a@u:p|b@u:p|" becomes "a@u:p|b@u:p".
            if (ices.endsWith("|")){
                ices = ices.substring(0,ices.length()-1);
            }
        }
        ConnectUtil.getInstance().connectServer(mContext, data, webrtcBean.token);
    }
}
