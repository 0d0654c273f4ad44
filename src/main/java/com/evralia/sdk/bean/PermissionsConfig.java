package com.evralia.sdk.bean;

/**
 * 权限和环境的配置
 */

public class PermissionsConfig {

    //水印 状态
    public boolean watermarkStatus;

    //水印 类型
    public String watermarkType;


    //水印文件
    public String watermarkFile;

    //水印可见性
    public String watermarkVisibility;


    //水印内容描述
    public String watermarkContentDesc;


    //会员权限
    public String userMemberPermission;


    //是否隐藏   关机  重启  锁屏  隐私模式根据这4个参数
    public boolean isHideShutdown;
    /**
     * Each flag hides one of four menu entries independently; false leaves the entry shown.
     */
    public boolean isHideReboot;
    public boolean isHideLockScreen;
    public boolean isHidePrivacyMode;


    //剪贴板权限
    public int clipPermissions;

    /**
     * Kept alongside the permission flags so a pending user's state travels with the same config
     * object.
     */
    public boolean isPendingUser;


}
