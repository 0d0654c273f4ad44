/*
 * Answers permission queries from mMemberPermissionConfig and mMemberType, fields held by
 * BasePlatformPermission, after the parent initData has handled the map. initVideoParams turns the
 * user's chosen frame rate and bitrate into a StreamConf clamped by the quality tier. It also
 * records in the shared EvraliaConfig.sIsDiyFrame flag whether a custom bitrate is in force.
 */
package com.evralia.sdk.config.permission;

import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.bean.StreamConf;
import com.evralia.sdk.R;
import com.evralia.sdk.bean.UserSetting;
import com.evralia.sdk.config.EvraliaConfig;

import java.util.Map;

/**
 * 按会员权限配置的权限
 */

public class EvraLiaPermission extends BasePlatformPermission {
    /**
     * init数据结构（官方的）
     */
    @Override
    public void initData(Map<?, ?> map) {
        super.initData(map);
    }

    @Override
    public int quality() {
        return mMemberPermissionConfig.quality;
    }

    @Override
    public boolean hasPrivacyMode() {
        return mMemberPermissionConfig.antiPeepMode;
    }

    /**
     * 有游戏键鼠
     */
    @Override
    public boolean hasGameKeyboard() {
        return mMemberPermissionConfig.gameKeyboard || mMemberPermissionConfig.gameController;
    }

    //有3D鼠标
    @Override
    public boolean has3DCursor() {
        return mMemberPermissionConfig.gameMouse3D;
    }

    @Override
    public int hasMaxFps() {
        int frameRate = 30;
        // Frame-rate code 1 gives 30, 2 gives 60 and 3 gives 144; any other code keeps the default
        // of 30.
        switch (mMemberPermissionConfig.frameRate) {
            case 1:
                frameRate = 30;
                break;
            case 2:
                frameRate = 60;
                break;
            case 3:
                frameRate = 144;
                break;
        }
        return frameRate;
    }

    @Override
    public boolean hasMultTouch() {
        return mMemberPermissionConfig.multiTouch;
    }


    @Override
    public int getUpgradeImage() {
        // Only member type 4 gets an upgrade icon; -1 tells the caller there is no image.
        if (mMemberType == 4){
            return R.mipmap.upgrade_to_pro_icon2;
        }
        return -1;
    }

    @Override
    public int getMemberType() {
        int memberType = 7;
        // Type 4 maps to 7, 5 to 9 and 6 to 8; any other type falls back to 7.
        switch (mMemberType) {
            case 4:
                memberType = 7;
                break;
            case 5:
                memberType = 9;
                break;
            case 6:

                memberType = 8;
                break;
        }
        return memberType;
    }


    /**
     * 码率
     *
     * 1、自定义码率大于0时使用自定义码率，否则使用选择的码率
     * <p>
     * 2、按画质权限限制帧率和码率（超过最大值则传入最大值 否则传入当前值）
     */
    @Override
    public StreamConf initVideoParams(UserSetting setting) {
        //视频参数设置
        StreamConf streamConf = new StreamConf();
        int maxSelectedBitrate;
        int selectedFps = setting.selectedFramerate;
        int selectedBitrate = setting.selectedBitrate;
        // A zero or negative selection becomes 1000, so the fallback below always starts from a
        // positive bitrate.
        if (selectedBitrate <= 0) {
            selectedBitrate = 1000;
        }
        //自定义的码率
        int sdiyFps = setting.customizedBitrate;
        // sdiyFps takes the custom bitrate when it is positive and otherwise the selected one;
        // sIsDiyFrame records which of the two was used.
        if (sdiyFps > 0) {
            EvraliaConfig.sIsDiyFrame = true;
        } else {
            EvraliaConfig.sIsDiyFrame = false;
            sdiyFps = selectedBitrate;
        }
        // 帧率不能小于1
        if (selectedFps <= 0) {
            selectedFps = 30;
        }

        // The quality tier sets the caps. For example, tier 2 with 90 fps and a custom 8000 yields
        // 60 fps, a bitrate of 5000, a maximum of 5000 and the custom flag cleared.
        switch (mMemberPermissionConfig.quality) {
            case 2:
                EvraliaConfig.sIsDiyFrame = false;
                if (selectedFps > 60) {
                    selectedFps = 60;
                }
                if (sdiyFps > 5000) {
                    sdiyFps = 5000;
                }
                selectedBitrate = sdiyFps;

                maxSelectedBitrate = 5000;
                break;
            // Tiers 3 and 4 keep the custom flag as set above and allow up to 144 fps and a
            // bitrate of 20000; for example, a custom 25000 at 120 fps becomes 20000 at 120 fps.
            case 3:
            case 4:
                if (selectedFps > 144) {
                    selectedFps = 144;
                }

                if (sdiyFps > 20000) {
                    sdiyFps = 20000;
                }
                selectedBitrate = sdiyFps;
                maxSelectedBitrate = 20000;
                break;

            // Tier 1 and any unknown tier discard the user's choices entirely, giving a fixed 30
            // fps and a bitrate of 1000 with the custom flag off.
            case 1:
            default:
                selectedFps = 30;
                selectedBitrate = 1000;
                maxSelectedBitrate = 1000;
                EvraliaConfig.sIsDiyFrame = false;
                break;
        }

        streamConf.setFps(selectedFps);
        // Auto-bitrate comes from the global RayConfig rather than the user setting; the range
        // runs from a fixed 500 up to the tier cap.
        streamConf.setAutoBitrate(RayConfig.autoBitrate);

        streamConf.setBitrate(selectedBitrate);
        streamConf.setMinBitValue(500);
        streamConf.setMaxBitValue(maxSelectedBitrate);

        return streamConf;
    }

    @Override
    public int getConnectMode() {
        return mMemberPermissionConfig.connectModel;
    }

    @Override
    public boolean isFocusRelay() {
        return mMemberPermissionConfig.focusRelay;
    }


    @Override
    public int hasMaxBitrate() {
            // Returns 20000 for every member, whatever quality tier initVideoParams applies.
            return 20000;
    }




}
