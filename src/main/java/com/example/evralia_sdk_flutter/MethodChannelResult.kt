package com.example.evralia_sdk_flutter

/**
 * The reply to one Flutter method call: FlutterToMain and initProxyCall answer through it, the
 * Flutter side's channel implements it.
 */
interface MethodChannelResult {
    fun success(result: Any?)

    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

    fun notImplemented()
}
