/*
 * Bridges method calls from a Flutter layer to native Android work: onMethodCall maps each method
 * name to a native action and returns a value, true for actions with no value, or null for unknown
 * names. Most branches delegate to shared singletons and process-wide config objects (SP,
 * StaticData, RayConfig, StreamConfig, EvraliaConfig) or post integer event codes on EventBusUtil
 * instead of returning data. Device identifiers flow the other way: getDeviceIdentifier picks one
 * id from a fallback chain, caches it in this object's fields and pushes it back through
 * reportDeviceId. gatewayAndIPConnect takes the full connection map, writes the global stream and
 * input settings first, and only then builds a loopback StreamSession and starts DesktopActivity
 * with it.
 */
package com.evralia.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.util.Log
import android.view.WindowManager

import cn.jpush.android.api.JPushInterface

import com.example.evralia_sdk_flutter.FlutterAndNativeHelper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil
import com.module.qjdesktop.nvstream.jni.QdpBigger
import com.zalbero.sdk.cn.ZalbeRoStream
import com.zalbero.sdk.cn.config.RayConfig
import com.zalbero.sdk.cn.config.ServerType
import com.zalbero.sdk.cn.config.StreamConfig
import com.zalbero.sdk.cn.config.bean.GameType
import com.zalbero.sdk.cn.config.bean.GateWayInfo
import com.zalbero.sdk.cn.config.bean.KeyBoardConf
import com.zalbero.sdk.cn.config.bean.StreamConf
import com.zalbero.sdk.cn.config.bean.StreamInfo
import com.zalbero.sdk.cn.config.bean.StreamSession
import com.evralia.sdk.activity.GoogleSubscriptionActivity
import com.evralia.sdk.activity.LowPowerActivity
import com.evralia.sdk.activity.WebViewActivity
import com.evralia.sdk.bean.ConnectMode
import com.evralia.sdk.bean.UserSetting
import com.evralia.sdk.config.PermissionUtil
import com.evralia.sdk.config.EvraLiaCacheConfig
import com.evralia.sdk.config.EvraliaConfig
import com.evralia.sdk.oaid.OaidUtil
import com.evralia.sdk.oaid.PushMessageService
import com.evralia.sdk.pay.GooglePayUtils
import com.evralia.sdk.utils.HarmonyUtils
import com.evralia.sdk.utils.MapUtil
import com.evralia.sdk.utils.PowerUtils
import com.evralia.sdk.utils.ShortcutsUtils
import com.evralia.sdk.utils.StaticData
import com.welrarex.core.cache.SP
import com.welrarex.core.event.EventBusUtil
import com.welrarex.core.log.L
import com.welrarex.core.log.Utils
import com.welrarex.core.util.FileUtils
import com.welrarex.core.util.ThreadPoolUtil

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

import kotlin.jvm.JvmStatic

/**
 * FlutterAndNative通信  Flutter函数调用原生
 */
object FlutterPluginHelper {

    private const val TAG = "FlutterPluginHelper"

    /**
     * Returned unchanged to the "channelName" call.
     */
    private const val CHANNEL_NAME = "official"

    /**
     * Cached id picked by getDeviceIdentifier, stored without its prefix; once set, later calls
     * skip the lookup and report it again joined with idType.
     */
    private var uniqueId: String? = null
    private val oaidUtil = OaidUtil()
    /**
     * Prefix naming the source that produced uniqueId: "GAID-", "OAID-" or "JPUSH-"; it stays
     * empty until one source succeeds.
     */
    private var idType = ""

    fun onMethodCall(
        method: String?,
        arguments: Any?,
        activity: Activity,
    ): Any? {
        // Each branch reads arguments in its own expected shape and casts it directly; these casts
        // are not caught here, so an argument of the wrong type makes the cast throw out of this
        // method.
        when (method) {
            "hasBatteryWhiteList" -> {

                return PowerUtils.hasBatteryWhiteList()
            }

            "changeBatteryWhiteList" -> {
                // Returns true as soon as the request is made, without checking the white list
                // again; hasBatteryWhiteList gives the actual state.
                PowerUtils.setBatteryWhiteList()
                return true
            }

            "channelName" -> return CHANNEL_NAME

            "setAutoStart" -> {
                val isAutoStart = arguments as Boolean
                // Only stored in SP under "isAutoStart"; nothing else in this method reads it.
                SP.setBoolean("isAutoStart", isAutoStart)
                return true
            }

            "goLowPowerPage" -> {
                val intent = Intent()
                intent.setClass(activity, LowPowerActivity::class.java)
                activity.startActivity(intent)
                return true
            }

            "setRemoteConnectType" -> {
                // Goes through the string form, so 3 and "3" both become 3; a null argument
                // becomes "null" and toInt throws.
                val linkType = "$arguments".toInt()
                setLinkType(linkType)
                return true
            }


            "purgePendingCrashReport" -> {
                // Always passes true, so the copy-and-delete in purgePendingCrashReport runs on
                // every call from here.
                return purgePendingCrashReport(true)
            }

            "notifyUserLevelChange" -> {
                val userLevel = arguments as Int
                // Levels 0 and 1 count as pro, for example 1 gives true and 2 gives false; the
                // flag is global in StaticData.
                StaticData.isProUser = userLevel <= 1
                L.i("FlutterPluginHelper", "notifyUserLevelChange userLevel", userLevel)
                return true
            }

            "refreshMemberPermission" -> {
                // The map is cast without checking its key and value types and handed to the
                // platform permission object as is.
                val userMemberInfoMap = arguments as Map<String, Any>
                val permission = PermissionUtil.getPlatformPermission()
                permission.initData(userMemberInfoMap)
                return true
            }

            "controlSwitch" -> {

                // Expects four entries in the order voice, mouse/keyboard, clipboard, system; a
                // shorter list throws IndexOutOfBoundsException. Each entry may be null, meaning
                // leave that switch unchanged.
                val argumentList = arguments as ArrayList<*>
                val voiceOn = argumentList[0] as Boolean?
                val mouseKeyboardOn = argumentList[1] as Boolean?
                val clipboardOn = argumentList[2] as Boolean?
                val systemOn = argumentList[3] as Boolean?
                if (systemOn != null) {
                    // The system switch is not part of setControlDataSwitch; it is sent only as
                    // this event with 1 or 0, and a null value sends nothing.
                    EventBusUtil.post(-855639340, if (systemOn) 1 else 0)
                }

                // Nulls become -1 so setControlDataSwitch leaves that channel unchanged; for
                // example [true, null, false, null] gives (1, -1, 0) and no system event.
                setControlDataSwitch(
                    if (voiceOn != null) {
                        if (voiceOn) 1 else 0
                    } else {
                        -1
                    },
                    if (mouseKeyboardOn != null) {
                        if (mouseKeyboardOn) 1 else 0
                    } else {
                        -1
                    },
                    if (clipboardOn != null) {
                        if (clipboardOn) 1 else 0
                    } else {
                        -1
                    }
                )

                return true
            }

            "getDeviceIdentifier" -> {
                // Returns true right away; the identifiers reach Flutter through reportDeviceId,
                // not as this call's result.
                getDeviceIdentifier(activity)
                return true
            }

            "getPlatformVersion" -> return "Android ${Build.VERSION.RELEASE}"
            "hasPendingCrashReport" -> return hasPendingCrashReport()

            "getCrashReportInfo" -> {
                return getCrashReportInfo()
            }

            "setAntiSleepMode" -> {
                // true keeps the screen on, false lets it turn off again.
                val isSave = arguments as Boolean
                L.i(TAG, "setAntiSleepMode", isSave)
                PowerUtils.setAntiSleepMode(isSave)
                // Window flags are changed inside runOnUiThread because the window belongs to the
                // UI thread; PowerUtils is updated first on the calling thread.
                activity.runOnUiThread {
                    if (isSave) {
                        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else {
                        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }

                return true
            }

            "manualDisconnect" -> {
                L.i(TAG, "====manualDisconnect ")
                EventBusUtil.post(-855638049)
                return true
            }

            "gotoWebView" -> {
                // A null argument becomes the text "null" here and is still passed as the url
                // extra.
                val url = "$arguments"

                val intent = Intent()
                intent.setClass(activity, WebViewActivity::class.java)
                intent.putExtra("url", url) //url 是需要携带的参数
                activity.startActivity(intent)
                return true
            }

            "getSdcardPath" -> {
                //判断外部存储是否为模拟存储
                if (Environment.isExternalStorageEmulated()) {
                    // 返回公共下载目录
                    return Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ).absolutePath;
                } else {
                    // Non-emulated external storage yields an empty string instead of a path.
                    return ""
                }
            }

            "closeWebView" -> {
                EventBusUtil.post(WebViewActivity.FLAG_CLOSE_WEB_VIEW)
                return true
            }

            // 打开支付宝app支付
            "openAliPayApp" -> {
                openAliPayApp(activity, arguments)
                return true
            }

            // 跳转谷歌订阅套餐界面
            "goGoogleSubscriptionPage" -> {
                val intent = Intent()
                intent.setClass(activity, GoogleSubscriptionActivity::class.java)
                activity.startActivity(intent)
                return true
            }

            "closeRemoteControllerMethod" -> {
                // Expects [messageId as Int, params of any type]; both are forwarded unchanged in
                // one event.
                val argumentList = arguments as ArrayList<*>
                val messageId = argumentList[0] as Int
                val params = argumentList[1]
                EventBusUtil.post(-855639316, messageId, params)
                return true
            }

            "googlePaySuccessResponse" -> {
                // arguments is handed over without checks; the next two Google Pay branches do the
                // same with their own GooglePayUtils methods.
                GooglePayUtils.get().googlePaySuccessResponse(arguments)
                return true
            }

            "createGoogleSubscriptionResponse" -> {
                GooglePayUtils.get().createGoogleSubscriptionResponse(arguments)
                return true
            }

            "restorePaySuccessResponse" -> {
                GooglePayUtils.get().restoreGooglePaySuccessResponse(arguments)
                return true
            }

            "alertConnectCountLimited" -> {
                EventBusUtil.post(-855639345)
                return true
            }

            // 获取是否是鸿蒙系统和鸿蒙系统版本号
            "getHarmonyVersionInfo" -> {
                return getHarmonyVersionInfo()
            }

        }
        // Unknown or null method names fall through to here.
        return null
    }

    /**
     * Any failure, such as no app able to handle the URI, is logged and swallowed, so the
     * "openAliPayApp" call still returns true.
     */
    private fun openAliPayApp(activity: Activity, arguments: Any?) {
        try {
            val paramsUrl = "${arguments}"
            val uri = Uri.parse(paramsUrl)
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            L.i(TAG, L.getExceptionString(e))
        }
    }

    /**
     * 获取设备唯一ID
     */
    private fun getDeviceIdentifier(activity: Activity) {
        //如果获取到ID就提交Flutter
        if (uniqueId == null) {

            // The fallback chain is handed to ThreadPoolUtil's newThread2; the advertising id
            // request inside it is a blocking call that must not run on the main thread.
            ThreadPoolUtil.getInstance().newThread2 {

                try {
                    // 初始化极光推送
                    JPushInterface.setDebugMode(false)
                    JPushInterface.setLbsEnable(activity.applicationContext, false)
                    // The push service is started before the id lookups so that its registration
                    // id can be ready if the advertising id and OAID both fail.
                    JPushInterface.init(activity.applicationContext)


                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.applicationContext)
                    val id = adInfo.id
                    L.i(TAG, "获取谷歌广告ID id: $id")

                    // An id made only of dashes and zeros counts as missing, so the chain moves
                    // on; for example "0000-00" is rejected.
                    if (id != null && id.replace("-", "").replace("0", "").isNotEmpty()) {
                        uniqueId = id
                        idType = "GAID-"
                        L.i(TAG, "获取谷歌广告ID googleAdId: $idType${uniqueId}")
                        // 提交Android设备ID
                        reportDeviceId(0, "${idType}${uniqueId}")
                        // Returns from the whole block, skipping the OAID and push fallbacks.
                        return@newThread2
                    }
                } catch (e: Exception) {
                    // Any exception falls through to the OAID step instead of ending the lookup.
                    L.i(TAG, "获取谷歌广告ID失败 ${e.message}")
                }

                // The same dash-and-zero test decides whether the OAID from the callback is
                // usable; otherwise the push registration id is tried.
                OaidUtil().init(MApp.mContext) { oaid ->
                    if (oaid != null && oaid.replace("-", "").replace("0", "").isNotEmpty()) { //获取到OAID不能为空
                        uniqueId = oaid
                        idType = "OAID-"
                        L.i(TAG, "获取OAID uniqueId: $idType${uniqueId}")
                        reportDeviceId(0, "${idType}${uniqueId}")
                        return@init
                    } else {
                        L.i(TAG, "获取OAID为空")
                        var pollCount = 0

                        // An id already stored by the push service is used at once without
                        // polling.
                        if (!PushMessageService.jpushId.isNullOrEmpty()) {
                            uniqueId = PushMessageService.jpushId
                            idType = "JPUSH-"
                            L.i(TAG, "获取极光ID", PushMessageService.jpushId)
                            reportDeviceId(0, "${idType}${uniqueId}")
                        } else {
                            // Polls the push registration id about once a second and stops after
                            // five sleeps, so this path waits roughly five seconds at most before
                            // reporting an empty id. The push service may store its id meanwhile.
                            while (true) {
                                // Each round prefers the id stored by PushMessageService and
                                // otherwise asks JPushInterface directly.
                                val registrationID = PushMessageService.jpushId.takeUnless { it.isNullOrEmpty() }
                                    ?: JPushInterface.getRegistrationID(activity.applicationContext)
                                if (!registrationID.isNullOrEmpty()) {
                                    uniqueId = registrationID
                                    idType = "JPUSH-"
                                    L.i(TAG, "获取 JPUSH ID uniqueId: $idType${uniqueId}")
                                    reportDeviceId(0, "${idType}${uniqueId}")
                                    return@init
                                }
                                SystemClock.sleep(1000)
                                // Trace: checks happen after 0 to 4 sleeps; the fifth sleep makes
                                // pollCount 5, which ends the loop without a sixth check.
                                pollCount++
                                if (pollCount > 4) {
                                    break
                                }
                            }
                            L.i(TAG, "获取极光ID为空")
                            // An empty id is still reported, so Flutter gets a type 0 answer even
                            // when every source failed.
                            reportDeviceId(0, "")
                        }
                    }
                }
            }

        } else {
            // 提交Android设备ID
            reportDeviceId(0, "${idType}${uniqueId}")
        }

        // Type 1 is reported once per call: the IMEI on releases before Android 10, otherwise, or
        // on any failure, an empty string.
        try {
            // Android 10 以上 不允许读取 IMEI
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val telephonyService = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val imei = telephonyService.imei //Api26 以上需要申请权限 READ_PHONE_STATE 
                L.i(TAG, "imei=$imei")
                reportDeviceId(1, imei)
            } else {
                reportDeviceId(1, "")
            }
        } catch (e: Exception) {
            L.i(TAG, L.getExceptionString(e))
            reportDeviceId(1, "")
        }


    }

    /**
     * Sends the two-element list [type, deviceId] to Flutter under "androidDeviceIdentifier"; this
     * file uses type 0 for the prefixed advertising, OAID or push id and type 1 for the IMEI.
     */
    fun reportDeviceId(type: Any, deviceId: String) {
        L.i(TAG, "EVRALIA_NOTIFY_DEVICE_IDENTIFIER", "type", type, "deviceId", deviceId)
        val list = arrayListOf<Any>()
        list.add(type)
        list.add(deviceId)
        FlutterAndNativeHelper.callFlutter(
            "androidDeviceIdentifier", list
        )
    }

    /**
     * 是否有崩溃报告
     */
    fun hasPendingCrashReport(): Boolean {
        try {
            Log.e(TAG, "====hasPendingCrashReport ")
            // A pending report means the file at L.getLastCrashLogDir() exists;
            // purgePendingCrashReport deletes that file, so after a full purge this returns false.
            // Exceptions also give false.
            return FileUtils.isFileExist(L.getLastCrashLogDir())
        } catch (e: Exception) {
            L.i(TAG, L.getExceptionString(e))
        }
        return false
    }

    /**
     * 获取崩溃报告
     */
    fun getCrashReportInfo(): String {
        try {
            Log.e(TAG, "====getCrashReportInfo ")
            // Returns the directory MApp gives for the current date's logs; any exception gives an
            // empty string.
            return MApp.getCurrentDateLogDir()
        } catch (e: Exception) {
            L.i(TAG, L.getExceptionString(e))
        }
        return ""
    }

    /**
     * 清除崩溃报告
     */
    fun purgePendingCrashReport(clear: Boolean): Boolean {
        // With clear false nothing happens, but the result is true either way, as it is when a
        // step below throws.
        if (clear) {
            try {
                Log.e(TAG, "====purgePendingCrashReport ")

                //设置SimpleDateFormat格式
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                //设置时区
                val gmt8 = TimeZone.getTimeZone("GMT+08")
                sdf.timeZone = gmt8
                // 当前日期：年月日
                val date = Date(System.currentTimeMillis())
                // The date is formatted in GMT+08 whatever the device zone, so an instant at 20:00
                // UTC is written as the following day.
                val currentTime = sdf.format(date)

                val strTime = "最后raylink上报的时间${currentTime}"

                // Order matters: remove the old copy, copy the current log over, append the date
                // line to the copy, and only then delete the original; a failure at any step skips
                // the rest, leaving the original in place so hasPendingCrashReport still sees it.
                FileUtils.deleteFile(L.getLastCrashLogDir().replace("/last_crash.txt", "/last_crash_copy.txt"))
                FileUtils.copyFile(
                    L.getLastCrashLogDir(),
                    L.getLastCrashLogDir().replace("/last_crash.txt", "/last_crash_copy.txt")
                )
                Utils.append(L.getLastCrashLogDir().replace("/last_crash.txt", "/last_crash_copy.txt"), strTime)
                FileUtils.deleteFile(L.getLastCrashLogDir())
            } catch (e: Exception) {
                L.i(TAG, L.getExceptionString(e))
            }
        }
        return true
    }

    /**
     * 控制数据开关设置
     * @param voiceInt Int 0关闭 1打开  -1不修改
     * @param mouse_keyboardInt Int 0关闭 1打开  -1不修改
     * @param clipboardInt Int 0关闭 1打开  -1不修改
     *
     */
    fun setControlDataSwitch(voiceInt: Int, mouse_keyboardInt: Int, clipboardInt: Int) {
        try {
            Log.e(
                TAG,
                "====setControlDataSwitch voiceInt $voiceInt mouse_keyboardInt $mouse_keyboardInt clipboardInt$clipboardInt"
            )
            // Each channel starts as one zero byte; -1 swaps it for an empty array, 0 or 1 writes
            // that byte. Any other value leaves the zero byte, so it is sent the same as off.
            var voice = ByteArray(1)
            var mouse_keyboard = ByteArray(1)
            var clipboard = ByteArray(1)
            // Touch is never changed by this method and is always sent as an empty array.
            val touch = ByteArray(0)
            when (voiceInt) {
                -1 -> {
                    // 不修改
                    voice = ByteArray(0)
                }

                0 -> {
                    // 关闭
                    voice[0] = 0.toByte()
                }

                1 -> {
                    // 打开
                    voice[0] = 1.toByte()
                }
            }
            // Only the mouse/keyboard channel also posts an event, one code for off and another
            // for on, before the bytes go to QdpBigger.
            when (mouse_keyboardInt) {
                -1 -> {
                    // 不修改
                    mouse_keyboard = ByteArray(0)
                }

                0 -> {
                    // 关闭
                    EventBusUtil.post(-855638102)
                    mouse_keyboard[0] = 0.toByte()
                }

                1 -> {
                    // 打开
                    EventBusUtil.post(-855638097)
                    mouse_keyboard[0] = 1.toByte()
                }
            }
            when (clipboardInt) {
                -1 -> {
                    // 不修改
                    clipboard = ByteArray(0)
                }

                0 -> {
                    // 关闭
                    clipboard[0] = 0.toByte()
                }

                1 -> {
                    // 打开
                    clipboard[0] = 1.toByte()
                }
            }

            // Example: (1, -1, 0) sends voice [1], mouse/keyboard [], clipboard [0] and touch [].
            QdpBigger.setControlDataSwitch(voice, mouse_keyboard, clipboard, touch)
        } catch (e: Exception) {
            L.i(TAG, L.getExceptionString(e))
        }
    }


    /**
     * 设置连接模式
     */
    fun setLinkType(linkType: Int) {
        L.i(TAG, "====linkType " + linkType)
    }

    @JvmStatic
    fun resetPort(port: Int) {
        Log.e(TAG, "====resetGateway  gatewayAddr port=" + port)
        // Zero or negative ports are ignored and leave the current gateway untouched.
        if (port <= 0) {
            return
        }
        try {
            RayConfig.gatewayPort = port
            ConnectJniUtil.resetGateway("127.0.0.1" + ":" + port)
        } catch (e: Exception) {
            Log.e(TAG, "====resetGateway  gatewayAddr error=" + e)
        }
    }

    /**
     * 获取是否是鸿蒙系统和版本信息
     */
    fun getHarmonyVersionInfo(): String {
        try {
            if (HarmonyUtils.isHarmonyOs()) {
                // Returns "Harmony" joined to the version with no separator; non-Harmony devices
                // and failures give an empty string.
                return "Harmony" + HarmonyUtils.getHarmonyVersion()
            }
        } catch (e: java.lang.Exception) {
            L.e(TAG, "====getHarmonyVersionInfo error=" + e)
        }
        return ""
    }


    /**
     * 直接连接
     */
    fun gatewayAndIPConnect(map: Map<String, Any>) {
        // A missing or non-positive proPort returns before any global setting is written.
        val gatewayPort = MapUtil.getMapInt(map, "proPort")
        if (gatewayPort <= 0) return

        EvraLiaCacheConfig.initAutoBitrate()

        val ipPort = MapUtil.getMapInt(map, "localProxyPort")
        StreamConfig.internalData = MapUtil.getMapString(map, "internalData")

        // 隐私模式
        StaticData.isPrivacyModeSupported = MapUtil.getMapBoolean(map, "isPrivacyModeSupported")
        StaticData.hasDGC = MapUtil.getMapBoolean(map, "hasDGC")

        //获取桌面类型，0->WIN, 1->ANDROID, 2->MAC, 3->IOS
        val typeIndex = MapUtil.getMapInt(map, "typeIndex")
        // Unknown typeIndex values fall back to WIN, for example 7 gives WIN.
        when (typeIndex) {
            0 -> RayConfig.serverType = ServerType.WIN
            1 -> RayConfig.serverType = ServerType.ANDROID
            2 -> RayConfig.serverType = ServerType.MAC
            3 -> RayConfig.serverType = ServerType.IOS
            else -> RayConfig.serverType = ServerType.WIN
        }

        if (!com.evralia.sdk.utils.Utils.isPhoneServerType()) {
            ShortcutsUtils.getDataFromFlutter()
        }

        PermissionUtil.getPlatformPermission().initData(map)

        val userSetting = MapUtil.getMapString(map, "userConnectSettings")
        // Gson returns null for a null or empty JSON string, which is replaced by a default
        // UserSetting so the reads below never see null.
        var settingInfo: UserSetting? = Gson().fromJson(userSetting, UserSetting::class.java)

        if (settingInfo == null) {
            settingInfo = UserSetting()
        }

        val bitrate = settingInfo.selectedBitrate.toInt()
        val interactionMode = settingInfo.interactionMode.toInt()
        val fps = settingInfo.selectedFramerate.toInt()
        val scale = settingInfo.cursorScale
        val customizedBitrate = settingInfo.customizedBitrate.toInt()
        val mouseSpeed = settingInfo.mouseSpeed.toFloat()

        EvraliaConfig.sPointerToolData = settingInfo.pointerToolData
        EvraliaConfig.sTouchToolData = settingInfo.touchToolData
        EvraliaConfig.sIsUserEditScreenTool = settingInfo.isUserEditScreenTool
        // An alpha of 0 is treated as unset and becomes fully opaque 1.0; any other value is kept.
        EvraliaConfig.sScreenToosBackgroundAlpha =
            if (settingInfo.screenToosBackgroundAlpha == 0f) 1.0f else settingInfo.screenToosBackgroundAlpha//保证默认值
        EvraliaConfig.sCurrentConnectMode.value = settingInfo.currentConnectMode

        //游戏模式保护
        val permission = PermissionUtil.getPlatformPermission()
        // If the permission's connect mode is below the one saved in the settings, for example 0
        // against a saved 1, the mode set just above is overwritten with ConnectMode(0).
        if (permission.getConnectMode() < settingInfo.currentConnectMode.connectMode) {
            // 如果等级不够 游戏模式变为普通模式
            EvraliaConfig.sCurrentConnectMode.value = ConnectMode(0)
        }

        RayConfig.sIs3DCursorMode = settingInfo.is3DCursorMode
        RayConfig.sIs3DCursorModeInGameKeyboard = settingInfo.is3DCursorModeInGameKeyboard
        // Without 3D cursor permission both 3D cursor flags are forced off, whatever the settings
        // say.
        if(!permission.has3DCursor()){
            RayConfig.sIs3DCursorMode = false
            RayConfig.sIs3DCursorModeInGameKeyboard = false
        }


        L.i(
            TAG,
            "====GatewayAndIPConnect   localProxyPort " + ipPort +
                    "  proPort " + gatewayPort +
                    "  serverType " + RayConfig.serverType +
                    " internalData " + StreamConfig.internalData +
                    "  bitrate " + bitrate +
                    " interactionMode " + interactionMode +
                    " frameRate " + fps +
                    " mouseScale " + scale +
                    " customizedBitrate " + customizedBitrate +
                    "isProUser " + StaticData.isProUser +
                    "isPrivacyModeSupported " + StaticData.isPrivacyModeSupported +
                    "isEvraLia" + EvraliaConfig.sIsEvraLia +
                    " token ",
            EvraliaConfig.isPendingUser,
        )
        //快捷键
        PermissionUtil.initData(map)
        // May be null; the StreamConf built below then falls back to its own defaults.
        val streamConf = PermissionUtil.getPlatformPermission().initVideoParams(settingInfo)
        StaticData.shortCutKeyStr = ""

        // A missing key counts as true.
        EvraliaConfig.isControlledAudioAccess = MapUtil.getMapBoolean(map, "controlledAudioAccess", true)

        L.i(TAG, "isControlledAudioAccess = ", EvraliaConfig.isControlledAudioAccess)
        //--------------------- 游戏配置-----------------------------------------------------
        //是否启用 鼠标光标视图（不可与硬件鼠标光标显示同时启用，如果同时启用，则优先显示软件的自定义鼠标）->true
        StreamConfig.userCustomMouseView = true
        //自定义虚拟鼠标类名 ->
        StreamConfig.customMouseViewClassName = "com.evralia.sdk.view.virtual.VirtualMouseView"
        //设置鼠标光标显示状态,如果 isUserCustomMouseView=true,可以设置是否显示软件鼠标视图。默认不启用 不显示 false ->false
        StreamConfig.userCustomMouseViewIsShow = false
        // From here to the session build the stream and input options are written to the shared
        // config objects with the same values on every connect, except audio and the
        // settings-driven values below.
        StreamConfig.isEvraLia = true
        //是否启用触控滑动转鼠标左击、右击 ->false
        StreamConfig.isConnectMouseInTouchEnable = false
        //设置断线重连按次数
        RayConfig.reconnectCount = 10
        //设置断线重连间隔时间(毫秒)
        RayConfig.reconnectInterval = 3000
        //当为TouchTpe时，隐藏鼠标触控只有连接提示。
        RayConfig.isHideMouseOnTouchType = false
        //是否启用双指滑动实现滚轮功能
        StreamConfig.doubleSlidingToScroll = true
        //是否显示最大缩放屏幕
        RayConfig.showMaxScaleScreen = false
        // 是否横屏
        RayConfig.isHorScreen = true
        // 隐藏鼠标模式下相对移动鼠标速度
        RayConfig.relativeMouseSpeed = 0.8f
        // 隐藏光标模式 是否隐藏光标
        RayConfig.isHideMouse = true
        //  是否播放音频
        RayConfig.isPlayAudio = SP.getBoolean(StaticData.EVRALIA_DESKTOP_SOUND_STATE, false)
        //  是否长按松开触发鼠标右键
        RayConfig.mouseLongDownIsRight = true

        // 手机端
        if (com.evralia.sdk.utils.Utils.isPhoneServerType()) {
            // Phone server types always play audio, overriding the saved sound state read just
            // above.
            RayConfig.isPlayAudio = true
        }

        //显示左上角视图
        if (RayConfig.serverType === ServerType.ANDROID) {
            // ANDROID servers keep the max-scale view off and leave showLeftTopRect as it was;
            // every other type turns the top-left view on.
            RayConfig.showMaxScaleScreen = false
        } else {
            RayConfig.showLeftTopRect = true
        }

        // Speeds of 0.1 or less keep the current mouseSpeedInHideMouse.
        if (mouseSpeed > 0.1) {
            RayConfig.mouseSpeedInHideMouse = mouseSpeed
        }

        // Interaction mode 0 means touch type; the choice is stored both in SP and in RayConfig.
        SP.setBoolean(StaticData.EVRALIA_DESKTOP_ISTOUCH, interactionMode == 0)
        RayConfig.isTouchType = interactionMode == 0
        L.i(TAG, "isTouchType " + RayConfig.isTouchType)

        // 鼠标放大缩小
        RayConfig.mouseScaleValue = 2f
        // Maps the saved cursorScale step to a factor: 1 to 1, 2 to 1.5, 3 to 2, 4 to 3, 5 to 5;
        // any other value, including 0, keeps the default 2.
        if (scale > 0.1) {
            if (scale == 1f) {
                RayConfig.mouseScaleValue = 1f
            } else if (scale == 2f) {
                RayConfig.mouseScaleValue = 1.5f
            } else if (scale == 3f) {
                RayConfig.mouseScaleValue = 2f
            } else if (scale == 4f) {
                RayConfig.mouseScaleValue = 3f
            } else if (scale == 5f) {
                RayConfig.mouseScaleValue = 5f
            }
        }


        val session = StreamSession().apply {
            gameType = GameType().apply {
                serverType = RayConfig.serverType
                isAndroidIsDesktop = false
            }

            streamInfo = StreamInfo().apply {
                ip = "127.0.0.1"
                port = gatewayPort
                connectType = 2
            }

            gateWayInfo = GateWayInfo().apply {
                host = "127.0.0.1"
                port = ipPort;
            }

            setStreamConf(
                StreamConf().apply {
                    isHardDecode = true
                    autoBitrate = false
                    // When initVideoParams gave null, the stream uses 1000 for bitrate,
                    // minBitValue and maxBitValue, and 30 fps.
                    this.bitrate = streamConf?.bitrate ?: 1000
                    this.fps = streamConf?.fps ?: 30
                    isUseH265 = false
                    isSendAudio = false
                    minBitValue = streamConf?.minBitValue ?: 1000
                    maxBitValue = streamConf?.maxBitValue ?: 1000
                    connectProtocol = 2
                }
            )

            keyBoardConf = KeyBoardConf().apply {
                setKeyBoard(null)
            }
        }

        // If MApp.mContext is null no stream starts, though the global settings above are already
        // written.
        MApp.mContext?.let {
            ZalbeRoStream.startGame(
                it,
                session,
                DesktopActivity::class.java
            )
        }
    }


}
