/*
 * Dispatches method-channel calls from Flutter: a few method names are handled here, and any other
 * name goes first to ControlledProvider and then to FlutterPluginHelper, with notImplemented if
 * both give null. setActivity must run before onMethodCall, since showExitDialog and the fallback
 * chain read the lateinit activity reference. connectRemoteDesktop stores sdnId, and resetPoxyPort
 * later acts only when its device code equals it.
 */
package com.example.evralia_sdk_flutter

import android.app.Activity
import android.content.Intent
import com.evralia.sdk.FlutterPluginHelper
import com.evralia.sdk.config.EvraliaConfig
import com.evralia.sdk.utils.ResUtil
import com.evralia.sdk.utils.ToastUtils
import com.welrarex.core.log.L
import com.welrarex.core.util.ControlledProvider
import java.lang.ref.WeakReference

object FlutterToMain {

    private const val TAG = "FlutterToMain"
    /**
     * Held weakly so this singleton does not keep a destroyed Activity alive; once cleared, get()
     * returns null and activity-dependent steps are skipped.
     */
    private lateinit var activity: WeakReference<Activity>
    var sdnId = ""
    lateinit var devicecode: String

    fun setActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun onMethodCall(
        evraLiaRayFile: EvraLiaRayFile,
        callMethod: String?,
        callArguments: Any?,
        result: MethodChannelResult
    ) {
        // Any exception, including a failed cast of the arguments, is answered as an error.
        try {
            when (callMethod) {
                "connectRemoteDesktop" -> {
                    connectRemoteDesktop(evraLiaRayFile, callArguments)
                    result.success(true)
                    return
                }
                "setHostFocusRelay" -> {
                    L.i(TAG, "setHostFocusRelay $callArguments")
                    val map = callArguments as Map<*, *>
                    val focusRelayState = map["focusRelayState"] as Boolean
                    val sdnId = map["sdnId"] as String
                    FlutterAndNativeHelper.setHostFocusRelay(focusRelayState, sdnId)
                    result.success(true)
                    return
                }
                "resetPoxyPort" -> {
                    if (resetPort(callArguments)) return
                    result.success(true)
                    return
                }
                "linkingcloseControlledServiceTip" -> {
                    ToastUtils.showToast(ResUtil.getString(com.evralia.sdk.R.string.controlled_permission_change))
                    result.success(true)
                    return
                }
                "showExitDialog" -> {
                    // Starts the home screen as a new task, sending the app to the background; if
                    // the activity is gone nothing starts, but success is still reported.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.get()?.startActivity(intent)
                    result.success(true)
                    return
                }
            }
            // For unmatched names, a non-null provider result wins; otherwise the plugin helper is
            // tried, but only while the activity is alive.
            val providerResult =
                ControlledProvider.get().onMethodCall(callMethod, callArguments, activity.get())
            if (providerResult != null) {
                result.success(providerResult)
                return
            }
            val pluginResult =
                activity.get()?.let { FlutterPluginHelper.onMethodCall(callMethod, callArguments, it) }
            if (pluginResult != null) {
                result.success(pluginResult)
                return
            }
            result.notImplemented()
        } catch (e: Exception) {
            e.printStackTrace()
            result.error(e.javaClass.simpleName, e.message, null)
        }
    }

    /**
     * Expects a list [deviceCode, port]; a non-numeric port throws in toInt and onMethodCall
     * replies with an error. The reset happens only on a match, e.g. ["abc", 8080] with sdnId
     * "abc" resets to 8080, while other codes are ignored.
     */
    private fun resetPort(callArguments: Any?): Boolean {
        val list = callArguments as ArrayList<*>
        val deviceCode = list[0].toString()
        val port = list[1].toString().toInt()
        if (deviceCode.isEmpty()) {
            L.i(TAG, "sdkId is not init")
            return true
        }
        if (deviceCode == sdnId) {
            FlutterPluginHelper.resetPort(port)
        }
        return false
    }

    private fun connectRemoteDesktop(
        evraLiaRayFile: EvraLiaRayFile,
        callArguments: Any?
    ) {
        // Cleared before parsing, so a failed cast or toInt below leaves 0 instead of the previous
        // connection's handle.
        evraLiaRayFile.isOpenRayFilePage = false
        evraLiaRayFile.captureHandle = 0L
        L.i(TAG, "connectRemote" + callArguments)
        val arguments = callArguments as Map<*, *>
        devicecode = arguments["peerDeviceCode"].toString()
        sdnId = arguments["sdnId"].toString()
        evraLiaRayFile.capturePort = arguments["proPort"].toString().toInt()
        EvraliaConfig.token = arguments["token"].toString()
        EvraliaConfig.sServerEnv = arguments["serverEnv"].toString()
        evraLiaRayFile.captureHandle = arguments["handle"] as Long
        evraLiaRayFile.mSdnId = sdnId
        // The whole argument map is forwarded for the gateway connection; relay preference is then
        // turned off both natively and in EvraliaConfig.
        FlutterPluginHelper.gatewayAndIPConnect(arguments as Map<String, Any>)
        FlutterAndNativeHelper.setFocusRelay(false)
        EvraliaConfig.sIsFocusRelay = false
    }
}
