package com.server.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.provider.Settings;

import com.welrarex.core.log.L;
import com.welrarex.core.util.ControlledProvider;
import com.welrarex.core.util.NativeToFlutter;
import com.server.cn.config.CheckAppConfig;
import com.server.cn.config.ConnectType;
import com.server.cn.config.DeviceInfoConfig;
import com.server.cn.config.LConfig;
import com.server.cn.config.ViewConfig;
import com.server.cn.config.WakeLockConfig;
import com.server.cn.config.webrtc.WebRtcConfig;
import com.server.cn.jni.RayStreamServer;
import com.server.cn.media.MediaCodecHelper;
import com.server.cn.service.CaptureService;
import com.server.cn.service.MyService;
import com.server.cn.service.ScreenImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridges Flutter method calls and activity results to the controlled-side services. All state is
 * static, so every instance shares it.
 */
public class ControledApi implements ControlledProvider.ControlledProviderListener {
    private static final String TAG = "ControledApi";
    private static final DeviceInfoConfig mDeviceInfoConfig = new DeviceInfoConfig();
    /**
     * Stays non-null while MyService is running. initAlarmService checks it so the service is
     * started only once.
     */
    private static Intent alarmService;
    /**
     * Non-null only after screen capture was granted. isRecordPermission requires it together with
     * LConfig.isStart.
     */
    public static Intent service;
    /**
     * The projection result is kept so that setWebRtcServerInfo can pass it on later. It keeps the
     * last granted value even after the services stop.
     */
    private static Intent resultData;

    /**
     * 是否处于录屏权限申请中
     */
    public static boolean sIsRequestRecord = false;

    /**
     * The port and connect type are stored before LConfig.init runs, so init can read them.
     * openControlledInit passes TCP with port 0.
     */
    public static void init(Context context,ConnectType connectType , int serverPort){
        LConfig.connectType = connectType;
        LConfig.serverPort = serverPort;
        L.i(TAG, "init  sdkVersion=" + LConfig.sdkVersion);
        L.i(TAG, "init  connectType=" + LConfig.connectType + "  serverPort=" + LConfig.serverPort);
        LConfig.init(context);
        WakeLockConfig.startThread(context.getApplicationContext());
        initAlarmService(context);//启动通知栏服务

        //获取机器信息
        mDeviceInfoConfig.init(context);
    }

    /**
     * 设置是否检查打开的应用
     *
     * @param checkApp 写入 CheckAppConfig.isCheckOpenApp
     */
    public static void setCheckApp(boolean checkApp) {
        CheckAppConfig.isCheckOpenApp = checkApp;
    }

    private static void initAlarmService(Context context) {
        if (alarmService != null) return;
        alarmService = new Intent(context, MyService.class);
        context.startService(alarmService);
    }

    /**
     * 打开无障碍设置页面
     */
    public static void goSetting(Context context) {
        if (!LConfig.isAccessibilitySettingsOn(context)) {
            L.i(TAG, "当前没有无障碍权限，跳转设置页面，打开无障碍权限选项");
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 是否录屏权限
     */
    public static boolean isRecordPermission() {
        // Both flags are needed, because isStart can be set while the service Intent was already
        // cleared, or the reverse.
        boolean startCapture = LConfig.isStart && service != null;
        if (startCapture) {
            // A port of 0 means none was given, so Flutter is not told a capture port.
            if (LConfig.serverPort != 0) {
                NativeToFlutter.get().callFlutter("capturerPort", LConfig.serverPort);
            }
        }
        return startCapture;
    }

    /**
     * 是否开启悬浮窗权限
     */
    public static boolean hasOverPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 显示警告弹窗
     */
    public static void showWarningWindow(Context context) {
        ViewConfig.showWindow(context);
    }


    /**
     * 申请悬浮窗权限
     */
    private static void applyOverPermission(Activity activity) {
        if (!Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // Request code 2 marks the overlay request. onActivityResult treats it as a failure
            // path for any result.
            activity.startActivityForResult(intent, 2);
        }
    }


    /**
     * 申请录屏权限
     */
    private static boolean applyRecordPermission(final Activity activity) {
        // Returns true while a request is pending, so the caller treats it as in progress rather
        // than refused.
        if (sIsRequestRecord) {
            L.i(TAG, "录屏权限已经在申请中了");
            return true;
        }

        // Returns false when capture is already running, because no new dialog was opened.
        if (LConfig.isStart || service != null) {
            L.i(TAG, "录屏权限已经申请");
            return false;
        }

        L.i(TAG, "申请录屏权限");
        // The codec helper is set up before the dialog opens, so it is ready when the foreground
        // service starts.
        MediaCodecHelper.initialize(activity,"");
        MediaProjectionManager projectionManager = (MediaProjectionManager) activity
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = projectionManager.createScreenCaptureIntent();

        activity.startActivityForResult(captureIntent, 1);


        // Set only after the dialog was launched, so an exception in getSystemService or
        // startActivityForResult leaves the flag clear.
        sIsRequestRecord = true;

        return true;
    }

    /****
     * 回调申请权限结果 需要更新UI
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        L.i(TAG, "申请结果：resultCode=" + resultCode + " requestCode=" + requestCode);
        // Only an OK result for request 1 starts capture. Any other result code for request 1 or 2
        // stops all services.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            sIsRequestRecord = false;

            //通过申请录屏返回的值
            if (service != null) {
                // A previous capture service is stopped first, so two CaptureService instances
                // never run at once.
                stopServices(activity);
            }
            resultData = data;
            LConfig.isStart = true;
            service = new Intent(activity, CaptureService.class);
            // CaptureService receives the result code and data, which it needs to obtain the
            // projection.
            service.putExtra("code", resultCode);
            service.putExtra("data", data);
            // Foreground start is required for a media-projection service on recent Android
            // versions.
            activity.startForegroundService(service);
        } else if (requestCode == 1 || requestCode == 2) {
            //录屏或悬浮窗权限申请未成功
            stopServices(activity);
        }
        // Flutter is always told the current record state, whatever the result.
        evraliaControlledPermission(1, isRecordPermission());
    }

    /**
     * 将连接用户踢出，针对长连接需要把所有连接的都踢出
     */
    public static void kickoutUser() {
        RayStreamServer.kickoutUsers();
    }


    /**
     * 停止录屏服务
     */
    private static void stopServices(Activity activity) {
        L.i(TAG, "停止录屏服务");
        // Clears the flags first, so isRecordPermission reports false even if a stop call below
        // throws.
        LConfig.isStart = false;
        sIsRequestRecord = false;
        WakeLockConfig.stopThread();

        if (service != null) {
            activity.stopService(service);
            service = null;
        }

        // Also stops the notification service. A later init starts it again, because alarmService
        // becomes null here.
        if (alarmService != null) {
            activity.stopService(alarmService);
            alarmService = null;
        }

        LConfig.stopServices(activity);
    }

    @Override
    public Object onMethodCall(String method, Object arg, Activity activity) {
        // Returns null for unknown method names. The casts throw if arg has the wrong type, or if
        // a null is unboxed for setCheckApp or getScreenImage.
        switch (method) {
            case "setWebRtcServerInfo":
                String value = (String) arg;
                L.i(TAG, "setWebRtcServerInfo : ", value);
                WebRtcConfig.getInstance().init(value, LConfig.sContext, resultData);
                return true;
            case "openControlledInit":
                L.i(TAG, "openControlledInit ");
                init(activity, ConnectType.TCP,0);
                return true;
            case "setCheckApp":
                setCheckApp((Boolean) arg);
                return true;
            case "checkAndroidPermission":
                checkAndroidPermission(activity);
                return true;
            case "openAuxiliaryPer":
                goSetting(activity);
                return true;
            case "applyRecordPermission": // the name MainActivity asks with
            case "openRecordPer":
                return applyRecordPermission(activity);
            case "applyFloatingWindowPermission":
                applyOverPermission(activity);
                return true;
            case "hasFloatingWindowPermission":
                return hasOverPermission(activity);
            case "stopServices":
            case "closeControlledService":
                // 强制停止服务
                stopServices(activity);
                return true;
            case "notifyShowWarningWindow":
                ViewConfig.showWindow(activity);
                return true;
            case "getScreenImage":
                ScreenImageUtils.get().getScreenImage((Integer) arg);
                return true;
        }
        return null;
    }

    /**
     * 检查权限，更新flutter的权限状态文本
     *
     * @param activity
     */
    private static void checkAndroidPermission(Activity activity) {
        L.i(TAG, "EvraliaSDKEventBusKey.EVRALIA_CHECK_ANDROID_PERMISSION");
        ControledApi.evraliaControlledPermission(2, LConfig.isAccessibilitySettingsOn(activity));
        // Type 2 is accessibility and type 1 is screen recording, matching the codes sent from
        // onActivityResult.
        ControledApi.evraliaControlledPermission(1, isRecordPermission());
    }

    public static void evraliaControlledPermission(int permissionType, Boolean switchTag) {
        L.i(TAG, "flutter------- == evraliaControlledPermission  PermissionType="
                + " switchTag=", permissionType, switchTag);
        // Flutter receives a two-element list of the form [type, state], for example [1, true].
        List list = new ArrayList();
        list.add(permissionType);
        list.add(switchTag);
        NativeToFlutter.get().callFlutter("evraliaControlledLinkEvent", list);
    }

    /**
     * 连接断开的原因
     *
     * @param disconnectType
     */
    public static void onDisconnect(DisconnectType disconnectType) {
        List list = new ArrayList();
        list.add(disconnectType.value);
        NativeToFlutter.get().callFlutter("proactivelyDisconnect", list);
    }


    public static void setDeviceInfo(String userDeviceUniqueId, String serverUrl) {
        Map map = new HashMap();
        map.put("userDeviceUniqueId", userDeviceUniqueId);
        map.put("serverUrl", serverUrl);
        map.put("password", LConfig.password);
        // The boolean is sent as the string "1" or "0", not as a bool.
        map.put("isPopUpWindowConfirm", LConfig.sIsPopUpWindowConfirm ? "1" : "0");
        NativeToFlutter.get().callFlutter("setDeviceInfo", map);
    }


}
