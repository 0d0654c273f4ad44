/*
 * Process-wide mutable state shared across the SDK. It holds the pro flag, which the platform
 * permission initData methods write and which their defaults and initVideoParams read. It also
 * holds member type codes compared against mMemberType, and preference key strings.
 */
package com.evralia.sdk.utils

/**
 * 全局静态数据
 */
object StaticData {

    /**
     * 是否是付费用户
     */
    @JvmField
    var isProUser = false

    @JvmField
    var hasDGC = false

    /**
     * Evralia 会员类型
     */
    const val evraliaOfficeProfessionalMember = 11 // Office专业版
    const val evraliaIndustryPerformanceMember = 12 // 行业性能版


    /**
     * Avica 会员类型
     */
    const val avicaEssentialsMember = 13 // Avica.Essentials
    /**
     * avicaEssentialsMember, 13, is the code AvicaEnterprisePermission checks to hide the FPS menu
     * and cap the bitrate at 15000.
     */
    const val avicaPerformanceMember = 14 // Avica.Performance

    const val avicaItLiteMember = 15 // Avica.IT Lite
    const val avicaItStandardMember = 16 // Avica.IT Standard


    //常量定义
    var EVRALIA_DESKTOP_CLOSESCREEN = "evralia_desktop_closescreen"//关闭屏幕
    var EVRALIA_DESKTOP_RESTART = "evralia_desktop_restart"//重启
    var EVRALIA_DESKTOP_STOPREMOTE = "evralia_desktop_stopremote"//断开连接
    var EVRALIA_DESKTOP_CAD = "evralia_desktop_cad"//ctrl+alt+del
    var EVRALIA_DESKTOP_WORKMANAGER = "evralia_desktop_workmanager"//任务管理器
    @JvmField
    var EVRALIA_DESKTOP_STOPLINK = "evralia_desktop_stoplink"//结束会话
    @JvmField
    var EVRALIA_DESKTOP_KEYBOARD_INDEX = "evralia_desktop_keyboard_index"//键盘类型
    @JvmField
    var EVRALIA_DESKTOP_ISTOUCH = "evralia_desktop_istouch"//触摸方式
    @JvmField
    var EVRALIA_DESKTOP_MOUSE_SCALEVALUE = "evralia_desktop_mouse_scalevalue"//鼠标灵敏度
    var EVRALIA_DESKTOP_BIT_VALUE = "evralia_desktop_bit_value"//最大码率
    var EVRALIA_DESKTOP_BIT_VALUE_ISDIY = "evralia_desktop_bit_value_isdiy"//是否自定义码率
    @JvmField
    var EVRALIA_DESKTOP_SOUND_STATE = "evralia_desktop_sound_state"//声音开关状态
    var EVRALIA_DESKTOP_CUSTOMIZE_VALUE = "evralia_desktop_customize_value"//自定义码率
    @JvmField
    var EVRALIA_DESKTOP_SHORTCUT_KEY_SETTINGS = "Hotkey Settings"//快捷键选项

    /**
     * 隐私模式是否支持开启
     */
    var isPrivacyModeSupported = true

    var shortCutKeyStr = ""
}
