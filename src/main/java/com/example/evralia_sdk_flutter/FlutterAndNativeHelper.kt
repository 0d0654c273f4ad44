package com.example.evralia_sdk_flutter

import com.evralia.sdk.config.EvraliaConfig
import com.welrarex.core.log.L
import com.welrarex.core.util.NativeToFlutter

/**
 * Native side of the Flutter plugin: sends native→Flutter calls through NativeToFlutter, and owns
 * the native proxy, whose connection handles it finds by sdnId.
 */
object FlutterAndNativeHelper {

    private const val TAG = "FlutterAndNativeHelper"

    private val proxyListener = object : EvraLiaProxyListener {
        override fun onConnectedCallback(handle: Long, status: Int, isCaptureHandle: Boolean, sdnId: String) {
            L.i(TAG, "onConnectedCallback", handle, status, isCaptureHandle, sdnId)
        }

        override fun onDisConnectedCallback(handle: Long) {
            L.i(TAG, "onDisConnectedCallback", handle)
        }

        override fun onSDNRouteChange(handle: Long, type: Int) {
            L.i(TAG, "onSDNRouteChange", handle, type)
        }

        override fun onTcpConnectedCallback(handle: Long, userData: String) {
            L.i(TAG, "onTcpConnectedCallback", handle, userData)
        }

        override fun onTcpDisConnectedCallback(handle: Long) {
            L.i(TAG, "onTcpDisConnectedCallback", handle)
        }
    }

    /**
     * Made on first use, so the native library is loaded only once the proxy is needed; the
     * listener is set before any call that can make the native side call back.
     */
    private val proxy by lazy { EvraLiaProxy().apply { setInterface(proxyListener) } }

    fun callFlutter(method: String, arguments: Any?, callback: NativeToFlutter.NativeToFlutterCallback? = null) {
        NativeToFlutter.get().callFlutter(method, arguments, callback)
    }

    fun functionReport(functionEnum: Int) = callFlutter("functionReport", functionEnum)

    fun evraliaLock() = callFlutter("evraliaLock", null)

    fun evraliaCtrlAltDel() = callFlutter("evraliaCtrlAltDel", null)

    fun evraliaTaskManager() = callFlutter("evraliaTaskManager", null)

    fun createGoogleSubscription(params: Map<String, Any>) = callFlutter("createGoogleSubscription", params)

    fun googleOfferPay(params: Map<String, Any>) = callFlutter("googleOfferPay", params)

    fun googlePaySuccess(params: Map<String, Any>) = callFlutter("googlePaySuccess", params)

    fun restoreGooglePay(params: Map<String, Any>) = callFlutter("restoreGooglePay", params)

    /**
     * The native proxy gives the same handle for the same sdnId, so this is also the lookup.
     */
    fun getHandle(sdnId: String): Long = proxy.createNewConnection(sdnId, false)

    /**
     * Makes the connection of sdnId prefer (or stop preferring) the relay.
     */
    fun setHostFocusRelay(focusRelayState: Boolean, sdnId: String) {
        val handle = getHandle(sdnId)
        L.i(TAG, "setHostFocusRelay", sdnId, handle, focusRelayState)
        proxy.setFocusRelay(handle, focusRelayState)
        EvraliaConfig.sIsFocusRelay = focusRelayState
    }

    /**
     * Same, for the connection FlutterToMain last connected to.
     */
    fun setFocusRelay(isEnable: Boolean) = setHostFocusRelay(isEnable, FlutterToMain.sdnId)
}
