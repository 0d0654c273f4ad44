/*
 * Keeps the screen awake by renewing a bright wake lock on a timer, and checks or requests the
 * app's exemption from battery optimization. setAntiSleepMode(true) starts a Timer whose task
 * releases any held lock and acquires a fresh one with a 30-second timeout.
 * setAntiSleepMode(false) cancels that timer and releases the lock. The timer, count and
 * currentWakeLock are shared by these calls and the timer thread.
 */
package com.evralia.sdk.utils

import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

import com.evralia.sdk.MApp
import com.welrarex.core.log.L

import java.util.Timer
import java.util.TimerTask

object PowerUtils {
    private const val TAG = "PowerUtils"
    private var timer: Timer? = null
    var count = 0
    var currentWakeLock: PowerManager.WakeLock? = null

    /**
     * 每次亮屏保持时长
     */
    private const val TIME_KEEP_SCREEN_ON = 30000L

    private val powerManager =
        MApp.mContext.getSystemService(PowerManager::class.java)!!

    /**
     * 是否在白名单
     */
    fun hasBatteryWhiteList() =
        powerManager.isIgnoringBatteryOptimizations(MApp.mContext.packageName)

    /**
     * 添加进耗电优化白名单
     */
    fun setBatteryWhiteList() {
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        intent.data = Uri.parse("package:${MApp.mContext.packageName}")
        MApp.getCurrentContext().startActivity(intent)
    }

    /**
     * 防休眠模式开关
     */
    fun setAntiSleepMode(open: Boolean) {
        L.i(TAG, "changeAntiSleepMode $open")
        if (open) {
            // Switching on again replaces the running timer.
            timer?.cancel()
            //大约29.7秒唤醒一次，快到超时期限就去唤醒它
            timer = Timer()
            // The period is 30000 - 300 = 29700 ms with no initial delay, so each new lock is
            // taken 300 ms before the previous one would time out.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    count++
                    L.i(TAG, "schedule count $count isScreenOn ${powerManager.isInteractive}")
                    // The previous lock is released first so that it is not left held next to the
                    // new one, and isHeld skips a lock that already timed out.
                    if (currentWakeLock != null && currentWakeLock!!.isHeld)
                        currentWakeLock?.release()
                    @Suppress("DEPRECATION")
                    currentWakeLock =
                        powerManager.newWakeLock(
                            //防止黑屏
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                                    //释放后屏幕再保持亮一会
                                    PowerManager.ON_AFTER_RELEASE,
                            MApp.mContext.packageName
                        )
                    currentWakeLock?.acquire(TIME_KEEP_SCREEN_ON)
                }
            }, 0, TIME_KEEP_SCREEN_ON - 300)
        } else {
            // Turning off resets the count, stops the renewals and drops the held lock.
            count = 0
            // A cancelled Timer cannot be reused, which is why switching on builds a new one.
            timer?.cancel()
            if (currentWakeLock != null && currentWakeLock!!.isHeld)
                currentWakeLock?.release()
        }
    }
}
