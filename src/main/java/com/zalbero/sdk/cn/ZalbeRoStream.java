/*
 * Sets up logging and starts a streaming session. initLog turns on Java-side logging and, when
 * logs are written to a directory, points the native logger at a c.log file in a subfolder named
 * for the current day. startGame copies each present part of a StreamSession into the static
 * fields of RayConfig, then opens the given activity and passes only the server ip and port as
 * extras. The other settings are carried only in those static fields, and any value a session
 * leaves out keeps what an earlier call set.
 */
package com.zalbero.sdk.cn;

import android.content.Context;
import android.text.TextUtils;

import com.module.qjdesktop.nvstream.jni.QdpBigger;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;
import com.zalbero.sdk.cn.config.bean.GameType;
import com.zalbero.sdk.cn.config.bean.GateWayInfo;
import com.zalbero.sdk.cn.config.bean.StreamConf;
import com.zalbero.sdk.cn.config.bean.StreamInfo;
import com.zalbero.sdk.cn.config.bean.StreamSession;
import com.welrarex.core.log.L;
import com.welrarex.core.util.GoActivity;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZalbeRoStream {

    /**
     * The context must not be null, because getApplicationContext is called on it every time. Only
     * the application context is stored in RayConfig, not the object passed in.
     */
    public static void initLog(Context context, boolean enableLog, boolean writeLog, String logPath) {
        L.initWriteLog(context, enableLog, writeLog, logPath);
        L.isWirteLog2 = false;
        RayConfig.context = context.getApplicationContext();
        // The native log is set up only when writing is on and the path is not empty. For example,
        // a logPath of "logs" becomes "logs/" + the date as yyyy-MM-dd + "/c.log", which gives one
        // folder per calendar day.
        if(writeLog && !TextUtils.isEmpty(logPath)){
            String path = logPath;
            if (!logPath.endsWith(File.separator)) {
                path += File.separator;
            }
            SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
            String subPath = simpleDateFormat.format(new Date());
            String cPath = path + subPath + File.separator + "c.log";
            L.i("c log path dir = " + cPath);
            QdpBigger.initLog(cPath);
        }
    }


    /**
     * Returns false if the session or its StreamInfo is null, or if no activity class is given. In
     * the last case RayConfig has already been changed before false is returned. Returns true only
     * after the activity has been started.
     */
    public static boolean startGame(Context context, StreamSession streamSession, Class gameActivityClass){
        if(streamSession == null){
            return false;
        }
        // GameType is optional. Without it, serverType keeps its current value, which is WIN
        // unless an earlier call changed it.
        if(streamSession.getGameType() != null){
            GameType gameType = streamSession.getGameType();
            RayConfig.serverType = gameType.getServerType();
            RayConfig.androidIsDesktop = gameType.isAndroidIsDesktop();
        }
        if(streamSession.getStreamInfo() != null) {
            StreamInfo streamInfo = streamSession.getStreamInfo();
            String ip = streamInfo.getIp();
            int port = streamInfo.getPort();
            RayConfig.authRandom = streamInfo.getAuth();
            RayConfig.connectType = streamInfo.isConnectType();
            // The gateway, stream config and keyboard parts are each optional. Any missing part
            // leaves its RayConfig fields as they are, so values from an earlier session can carry
            // over.
            if(streamSession.getGateWayInfo() != null){
                GateWayInfo gateWayInfo = streamSession.getGateWayInfo();
                RayConfig.gatewayIp = gateWayInfo.getHost();
                RayConfig.gatewayPort = gateWayInfo.getPort();
            }
            if(streamSession.getStreamConf() != null){
                StreamConf streamConf = streamSession.getStreamConf();
                RayConfig.bitValue = streamConf.getBitrate();
                RayConfig.fpsValue = streamConf.getFps();
                RayConfig.autoBitrate = streamConf.isAutoBitrate();
                RayConfig.useH265 = streamConf.isUseH265();
                RayConfig.connectProtocol = streamConf.getConnectProtocol();
                RayConfig.isSendAudio = streamConf.isSendAudio();
                RayConfig.isTestSpeed = streamConf.isTestSpeed();
                RayConfig.videoHeight = streamConf.getVedioHeight();
                RayConfig.videoWidth = streamConf.getVedioWidth();
                RayConfig.minBitValue = streamConf.getMinBitValue();
                RayConfig.maxBitValue = streamConf.getMaxBitValue();
            }

            if(streamSession.getKeyBoardConf() != null){
                RayConfig.currentAppKeyboard = streamSession.getKeyBoardConf().getKeyBoard();
            }
            // A server that is not Android turns touch mode off. An Android server does not set
            // the flag back to true, so it keeps whatever value it had before.
            if(RayConfig.serverType != ServerType.ANDROID){
                RayConfig.isTouchType = false;
            }
            RayConfig.context = context.getApplicationContext();
            if(gameActivityClass == null) {
                return false;
            }else {
                // The int port is boxed to an Integer so it fits the Serializable array. The keys
                // line up with the values by position.
                GoActivity.startActivity(context, gameActivityClass, new String[]{"serverIp", "serverPort"}, new Serializable[]{ip, port});
            }
            return true;
        }
        return false;
    }
}
