/*
 * Unpacks a five-element list from Flutter, passing the first element as initProxy's log path, and
 * replies with the native message, which is OK on success.
 */
package com.example.evralia_sdk_flutter

import com.welrarex.core.log.L

suspend fun initProxyCall(arguments: Any?, result: MethodChannelResult) {
    val datas = arguments as ArrayList<*>
    val sdnId = datas[0].toString()
    val rootSdnInfo = datas[1] as ByteArray
    val listenPort = datas[2] as Int
    val tcpRelayIp = datas[3].toString()
    val tcpRelayPort = datas[4] as Int
    L.i("FlutterSdkHelper", "initProxy $sdnId, $rootSdnInfo, $listenPort, $tcpRelayIp, $tcpRelayPort")
    val message = EvraLiaProxy.initProxy(
        sdnId,
        rootSdnInfo,
        listenPort,
        tcpRelayIp,
        tcpRelayPort
    )
    result.success(message)
}
