/*
 * Sets up process-wide state when the application starts and keeps it for the life of the process.
 * onCreate copies the overridable variant checks into EvraliaConfig, initialises preferences, log
 * output and crash reporting, then registers lifecycle, EventBus and network callbacks. The static
 * mContext and the sActivities list are shared with the rest of the program through
 * getCurrentContext, writeLog and getCurrentDateLogDir, so those static helpers depend on onCreate
 * having run. Locale handling runs in getResources on every call, and in onConfigurationChanged,
 * which re-applies the language to the app and to each live DesktopActivity.
 */
package com.evralia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalbero.sdk.cn.ZalbeRoStream;
import com.zalbero.sdk.cn.config.StreamConfig;
import com.evralia.sdk.config.PermissionUtil;
import com.evralia.sdk.config.EvraliaConfig;
import com.evralia.sdk.oaid.OaidUtil;
import com.evralia.sdk.utils.LanguageUtil;
import com.evralia.sdk.utils.StaticData;
import com.welrarex.core.cache.SP;
import com.welrarex.core.event.EventBusBean;
import com.welrarex.core.log.L;
import com.welrarex.core.log.Utils;
import com.welrarex.core.util.ControlledProvider;
import com.welrarex.core.util.SdUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MApp extends Application {
    public static final String TAG = "MApp";

    /**
     * Static handle to the single Application instance; null until onCreate assigns it, and read
     * by the static helpers and by the crash callback.
     */
    public static MApp mContext;
    /**
     * Activities in creation order, added in onActivityCreated and removed in onActivityDestroyed;
     * it is touched only from lifecycle callbacks and onConfigurationChanged, which Android runs
     * on the main thread, so the plain ArrayList is used without locking.
     */
    private static final ArrayList<Activity> sActivities = new ArrayList<>();
    public static boolean isDEBUG;

    /****************** 崩溃写log日志时添加的信息key **********/
    private final String CRASHTIME = "crashTime";
    private final String ERRORTYPE = "errorType";
    private final String ERRORMESSAGE = "errorMessage";
    private final String ERRORSTACK = "errorStack";

    /**
     * Resolves the storage root through SdUtil and hands it to ZalbeRoStream.initLog; both read
     * the static mContext, so this must not run before onCreate sets it.
     */
    @SuppressLint("LongLogTag")
    public static void writeLog() {
        //获取文件存放路径
        String rootFile = SdUtil.getSdPath(mContext);
        ZalbeRoStream.initLog(mContext,true,true,rootFile);
    }



    /**
     * Builds the storage root plus a yyyy-MM-dd folder name, adding a separator only when the root
     * lacks one, so a root with or without a trailing slash gives the same path. Any exception
     * yields an empty string; for example, if getSdPath returns null, endsWith throws and the
     * method returns "".
     */
    public static String getCurrentDateLogDir() {
        try {
            String rootFile = SdUtil.getSdPath(mContext);
            // A formatter of its own each call: SimpleDateFormat is not safe to share across threads.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            return (rootFile.endsWith(File.separator) ? rootFile : rootFile + File.separator) + date;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取当前Activity (堆栈中最后一个压入的)
     */
    public static Context getCurrentContext() {
        // With no live activity the Application itself is returned. Otherwise the last-created
        // surviving activity is returned, which need not be the foreground one: after A then B are
        // created and B is destroyed, A is returned.
        if (sActivities.isEmpty()) return mContext;
        return sActivities.get(sActivities.size() - 1);
    }



    @Override
    public void onCreate() {
        System.out.println("onCreate");
        // Runs before PermissionUtil.init and super.onCreate so the EvraliaConfig flags are set
        // before anything reads them; it is called again later in onCreate.
        initVersion();
        PermissionUtil.init();
        super.onCreate();
        // Must be assigned before writeLog, which passes mContext to SdUtil and
        // ZalbeRoStream.initLog.
        mContext = this;
        isDEBUG = false;
        StreamConfig.doubleScaleView = true;
        StreamConfig.moveIsDragImage = true;
        SP.init(this);

        writeLog();

        // Crash reporting is set up before the lifecycle, EventBus and network registrations, so
        // failures in those later steps are already reported.
        initBugly();
        initActivityListener();

        //注册EventBus
        EventBus.getDefault().register(this);
        OaidUtil.loadLib();

        initVersion();
        initNetworkListener();
        // The shortcut-settings label is replaced only for these two EvraliaConfig variants, which
        // initVersion has just refreshed.
        if(EvraliaConfig.sIsEvraLia ||EvraliaConfig.sIsPrivatized){
            StaticData.EVRALIA_DESKTOP_SHORTCUT_KEY_SETTINGS = "快捷键设置";
        }
        // Passes the sIsEvraLia flag to ControlledProvider under the method name setCheckApp,
        // after initVersion has set it.
        ControlledProvider.get().onMethodCall("setCheckApp",EvraliaConfig.sIsEvraLia,null);
    }

    /**
     * Each run overwrites all five EvraliaConfig flags from the current overrides, so calling it
     * twice, as onCreate does, leaves the same values.
     */
    private void initVersion(){
        EvraliaConfig.sIsEvraLia = isEvraLia();
        EvraliaConfig.sIsPrivatized = isPrivatized();
        EvraliaConfig.sIsEnterprise = isEnterprise();
        EvraliaConfig.sIsAvicaEnterprise =isAvicaEnterprise();
        EvraliaConfig.sIsAvica =isAvica();
    }

    /**
     * Listens only for networks that use cellular or Wi-Fi and have been validated by the system;
     * the callbacks only log, and record the validation state in mHasCapability.
     */
    private void initNetworkListener() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerNetworkCallback(
                new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).build(), new ConnectivityManager.NetworkCallback() {


                    @Override
                    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                        boolean validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                        // Logs only when the validation state flips, so repeated capability
                        // updates with the same state stay silent.
                        if (mHasCapability != validated) {
                            mHasCapability = validated;
                            L.i(TAG, "current net state " + validated);
                        }
                    }

                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        L.i(TAG, "onAvailable" + network);

                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        L.i(TAG, "onLost" + network);

                    }
                });
    }

    /**
     * Last validation state seen by the network callback; starts false and is read only inside
     * that callback.
     */
    private boolean mHasCapability = false;

    /**
     * These variant checks all return false here; subclasses can override them, and initVersion
     * copies their results into EvraliaConfig.
     */
    public boolean isEvraLia(){
        return false;
    }

    public boolean isPrivatized(){
        return false;
    }
    public boolean isEnterprise(){
        return false;
    }

    public boolean isAvicaEnterprise() {return false;}
    public boolean isAvica(){return false;};

    /**
     * Delivered on the main thread by EventBus because of the registration in onCreate; only the
     * one flag value below is handled, and every other flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean eventBusBean) {
        switch (eventBusBean.flag) {
            case -570425345://重新设置网关端口
                L.i(TAG, "====PRXOY_RESET_GATEWAY_PORT  gatewayAddr port=" + eventBusBean.val1);
                FlutterPluginHelper.resetPort(eventBusBean.val1);
                break;
        }
    }


    /**
     * Keeps sActivities in step with the activity lifecycle and logs each transition; only the
     * create and destroy callbacks change the list.
     */
    private void initActivityListener() {
        //注册生命周期回调
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                sActivities.add(activity);
                L.i(TAG, "onCreated", activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                L.i(TAG, "onStarted", activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                L.i(TAG, "onResumed", activity);

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                L.i(TAG, "onPaused", activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                L.i(TAG, "onStopped", activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                sActivities.remove(activity);

                L.i(TAG, "onDestroyed" + activity.toString());

            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LocaleList locales = newConfig.getLocales();

        L.i(TAG, "onConfigurationChanged " + locales.get(0).getDisplayLanguage());
        // With no activity alive the method returns before LanguageUtil runs, so neither the
        // Application nor any activity is updated on this call.
        if (sActivities.isEmpty()) {
            return;
        }
        LanguageUtil.changeAppLanguage(this);
        // Only DesktopActivity instances get the language re-applied here; other activities in the
        // list are skipped.
        for (Activity activity : sActivities) {
            if(activity instanceof DesktopActivity){
                LanguageUtil.changeAppLanguage(activity);
            }
        }
    }

    public void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // The callback runs while a crash is handled: it builds one JSON record of device fields
        // and crash details, logs it, writes it under the last-crash log directory, and returns it
        // as the single CrashReport entry of the extra data map.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                JSONObject json = new JSONObject();
                String crashTime = "";
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The crash time is always formatted in UTC+8, whatever the device's own time
                    // zone.
                    TimeZone zone = TimeZone.getTimeZone("GMT+08");
                    dateFormat.setTimeZone(zone);
                    crashTime = dateFormat.format(new Date(System.currentTimeMillis()));

                    // The device name needs a ContentResolver, so it is left out when the crash
                    // happens before onCreate has set mContext.
                    if (null != mContext) {
                        String deviceName = Settings.Global.getString(mContext.getContentResolver(), Settings.Global.DEVICE_NAME);
                        json.put("手机信息 手机名称=", deviceName);
                    }
                    json.put("手机信息 手机型号=", Build.MODEL);
                    json.put("手机信息 手机品牌=", Build.BRAND);

                    json.put("手机信息 厂商名=", Build.MANUFACTURER);
                    json.put("手机信息 产品名=", Build.PRODUCT);
                    json.put("手机信息 主板名=", Build.BOARD);
                    json.put("手机信息 手机Android 版本=", Build.VERSION.RELEASE);
                    json.put("手机信息 SDK版本号=", Build.VERSION.SDK_INT);

                    json.put(CRASHTIME, crashTime);
                    json.put("errorType", errorType);
                    json.put(ERRORTYPE, errorType);
                    json.put(ERRORMESSAGE, errorMessage);
                    json.put(ERRORSTACK, errorStack);
                } catch (JSONException e) {
                    L.i(TAG, "initBugly", L.getExceptionString(e));
                }
                L.e(TAG, json.toString());
                Utils.deletes(new File(L.getLastCrashLogDir()));
                Utils.append(L.getLastCrashLogDir(), json.toString());

                LinkedHashMap<String, String> otherLogs = new LinkedHashMap<>();
                otherLogs.put("CrashReport", json.toString());
                return otherLogs;
            }
        });

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);


    }

    /**
     * Every lookup of the Application's resources passes through LanguageUtil.changeResLanguage,
     * so the app language is applied even to code that reads resources from the Application
     * context rather than from an activity.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        LanguageUtil.changeResLanguage(res);
        return res;
    }


}
