// Part of the Flutter host stand-in (FlutterHost.java), which stands in for the Flutter front end and engine.
package com.evralia.stubs

import com.example.evralia_sdk_flutter.MethodChannelResult
import com.example.evralia_sdk_flutter.initProxyCall
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import java.util.function.Consumer

/**
 * Starts the suspend initProxyCall as the Flutter plugin would, and hands its failure (null when it
 * completed) to done.
 */
fun startInitProxy(arguments: Any?, result: MethodChannelResult, done: Consumer<Throwable?>) {
    suspend { initProxyCall(arguments, result) }
        .startCoroutine(Continuation(EmptyCoroutineContext) { done.accept(it.exceptionOrNull()) })
}
