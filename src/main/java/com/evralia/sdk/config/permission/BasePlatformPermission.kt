/*
 * Base class for per-platform feature limits. Each open method returns a default, mostly keyed on
 * the global StaticData.isProUser flag, and subclasses override whatever differs. initData reads
 * memberType and a permissions JSON string from the map, publishes the pending-user and
 * hidden-button flags to EvraliaConfig and RayConfig, and parses the nested member permission
 * config that subclasses consult. initVideoParams turns saved user settings into a StreamConf,
 * clamped by the pro flag and the server type.
 */
package com.evralia.sdk.config.permission

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.zalbero.sdk.cn.config.RayConfig
import com.zalbero.sdk.cn.config.bean.StreamConf
import com.evralia.sdk.bean.PermissionsConfig
import com.evralia.sdk.bean.UserMemberPermissionConfig
import com.evralia.sdk.bean.UserSetting
import com.evralia.sdk.config.EvraliaConfig
import com.evralia.sdk.utils.StaticData
import com.evralia.sdk.utils.Utils
import com.welrarex.core.log.L

import java.util.Locale

/**
 * 定义Android版各个应用平台差异化配置
 */
open class BasePlatformPermission {
    /**
     * 会员类型
     */
    @JvmField
    var mMemberType = -1

    /**
     * 会员权限配置
     */
    @JvmField
    var mMemberPermissionConfig = UserMemberPermissionConfig()

    /**
     * 权限配置
     */
    private lateinit var mPermissionsList: PermissionsConfig

    companion object {
        const val TAG = "BasePlatformPermission"
    }

    /**
     * 语言
     */
    open fun getLocale() = Locale.CHINA

    /**
     * 画质等级
     */
    open fun quality() = if (StaticData.isProUser) 3 else 1

    /**
     * 是否支持隐私模式
     * true开启
     */
    open fun hasPrivacyMode() = StaticData.isProUser

    /**
     * 是否支持：游戏键盘
     * true开启
     */
    open fun hasGameKeyboard() = StaticData.isProUser

    /**
     * 最大帧率
     */
    open fun hasMaxFps() = if (StaticData.isProUser) 144 else 30

    /**
     * 最大码率
     */
    open fun hasMaxBitrate() = if (StaticData.isProUser) 20000 else 1000

    /**
     * 是否支持：多点触控
     */
    open fun hasMultTouch() = true

    /**
     * 是否支持：3D光标
     */
    open fun has3DCursor() = true

    open fun isFocusRelay() = false

    /**
     * 是否无法升级
     */
    open fun isUnableToUpgrade() = false

    /**
     * 升级按钮图片
     * 根据不同平台会有不同的升级图片样式
     */
    open fun getUpgradeImage() = -1

    /**
     * 是否显示 => 帧率设置菜单
     * true显示
     */
    open fun showFpsMenu() = true

    /**
     * 连接模式
     */
    open fun getConnectMode() = 0

    /**
     * 会员类型
     */
    open fun getMemberType() = 0

    /**
     * 集中初始化一些数据
     */
    open fun initData(map: Map<*, *>?) {
        if (map == null) {
            return
        }
        // A missing memberType becomes 0. The field keeps -1 only when the map itself is null.
        mMemberType = map["memberType"] as Int? ?: 0
        val permissionJson = map["permissions"] as String?
        L.i(TAG, "permissionJson = $permissionJson")

        // If the JSON parses to null, initData stops here and leaves the global flags and the
        // member config as they were.
        mPermissionsList = JSON.parseObject(permissionJson, PermissionsConfig::class.java)
            ?: return
        //此处控制用户是不是pending状态
        EvraliaConfig.isPendingUser = mPermissionsList.isPendingUser
        // postValue lets observers see the new pending state even when initData runs off the main
        // thread.
        EvraliaConfig.sIsPendingUserLiveData.postValue(EvraliaConfig.isPendingUser)
        //此处控制用户移动端的一些按钮是不是隐藏
        RayConfig.sIsHidePrivacyMode = mPermissionsList.isHidePrivacyMode
        RayConfig.isHideLockScreen = mPermissionsList.isHideLockScreen
        RayConfig.isHideReboot = mPermissionsList.isHideReboot
        RayConfig.isHideShutdown = mPermissionsList.isHideShutdown

        //处理会员类型权限
        if (!TextUtils.isEmpty(mPermissionsList.userMemberPermission)) {
            mMemberPermissionConfig = JSON.parseObject(
                mPermissionsList.userMemberPermission,
                UserMemberPermissionConfig::class.java
            )
            L.i(TAG, "userMemberPermissionConfig = ${JSON.toJSONString(mMemberPermissionConfig)}")
        }
    }

    /**
     * 集中初始化视频参数
     */
    open fun initVideoParams(userSetting: UserSetting): StreamConf {
        val streamConf = StreamConf()
        var bitrate = userSetting.selectedBitrate
        var fps = userSetting.selectedFramerate
        val deviceRate = userSetting.customizedBitrate
        // Non-positive saved values fall back to a bitrate of 1000 and 30 fps. A positive
        // customizedBitrate overrides the selected bitrate and marks it as custom.
        if (bitrate <= 0) bitrate = 1000
        if (deviceRate > 0) {
            EvraliaConfig.sIsDiyFrame = true
            bitrate = deviceRate
        } else {
            EvraliaConfig.sIsDiyFrame = false
        }
        if (fps <= 0) fps = 30

        // Non-pro users and phone server types are forced to 30 fps and a bitrate of 1000, with
        // custom turned off. Example: a saved bitrate of 0, fps of 0 and custom bitrate of 8000,
        // for a pro user on a non-phone server, gives a bitrate of 8000 and 30 fps with custom on.
        if (!StaticData.isProUser) {
            fps = 30
            bitrate = 1000
            EvraliaConfig.sIsDiyFrame = false
        }
        if (Utils.isPhoneServerType()) {
            fps = 30
            bitrate = 1000
            EvraliaConfig.sIsDiyFrame = false
        }

        streamConf.setFps(fps)
        streamConf.setBitrate(bitrate)
        // The adjustable bitrate range is fixed at 500 to 20000 on every platform.
        streamConf.setMinBitValue(500)
        streamConf.setMaxBitValue(20000)
        return streamConf
    }
}
