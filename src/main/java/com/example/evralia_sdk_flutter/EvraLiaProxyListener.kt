package com.example.evralia_sdk_flutter

/**
 * Receives the callbacks the native proxy makes through EvraLiaProxy.
 */
interface EvraLiaProxyListener {
    fun onConnectedCallback(handle: Long, status: Int, isCaptureHandle: Boolean, sdnId: String)

    fun onDisConnectedCallback(handle: Long)

    fun onSDNRouteChange(handle: Long, type: Int)

    fun onTcpConnectedCallback(handle: Long, userData: String)

    fun onTcpDisConnectedCallback(handle: Long)
}
