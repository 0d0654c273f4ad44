/*
 * Relaunches the app after a boot broadcast, but only when the stored auto-start flag is true, by
 * starting the package's launcher activity in a new task with a boot extra set.
 */
package com.evralia.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.welrarex.core.cache.SP
import com.welrarex.core.log.L

/**
 * 监听开机广播，重新打开本应用
 */
class BootBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val IS_AUTO_START = "isAutoStart"
        const val IS_BOOT = "isBoot"
    }

    private val TAG = "BootBroadcastReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        val isAutoStart = SP.getBoolean(IS_AUTO_START, false)
        L.i(TAG, "onReceive boot $IS_AUTO_START", isAutoStart)
        if (!isAutoStart) return
        val launchIntent =
            context.packageManager?.getLaunchIntentForPackage(context.packageName)
        // Starting an activity from a receiver context, which is not an activity, requires a new
        // task.
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        launchIntent?.putExtra(IS_BOOT, true)
        // A package without a launcher activity has no launch intent, and nothing starts.
        launchIntent?.let { context.startActivity(it) }
    }
}
