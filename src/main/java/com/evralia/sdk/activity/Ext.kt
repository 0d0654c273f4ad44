package com.evralia.sdk.activity

import androidx.annotation.StringRes
import com.evralia.sdk.MApp
import com.welrarex.core.log.L

/**
 * Small helpers for Kotlin callers: the log tag of the calling class, its log line, and app strings.
 */
val Any.TAG: String
    get() = javaClass.simpleName

fun Any.i(msg: String) = L.i(TAG, msg)

fun getString(@StringRes resId: Int): String = MApp.mContext.getString(resId)
