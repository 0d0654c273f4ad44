/*
 * Marks the user as pro, lets the parent initData handle the map and logs the resulting member
 * type. The bitrate cap and the frame-rate menu then depend on that type, and focus relay is
 * always on.
 */
package com.evralia.sdk.config.permission;

import com.evralia.sdk.utils.StaticData;
import com.welrarex.core.log.L;

import java.util.Locale;
import java.util.Map;

public class EvraLiaEnterprisePermission extends BasePlatformPermission {

    /**
     * 获取语言环境
     */

    @Override
    public Locale getLocale() {
        return new Locale("ep");
    }

    @Override
    public void initData(Map<?, ?> map) {
        StaticData.isProUser = true;
        super.initData(map);
         L.i("BasePlatformPermission", "memberType = " , mMemberType);
    }

    /**
     * 最大码率
     */
    @Override
    public int hasMaxBitrate() {
        // Member type 11 is capped at 15000 and every other type at 20000; showFpsMenu hides the
        // menu for the same type 11.
        return  mMemberType == 11 ? 15000 : 20000;
    }

    //显示帧率设置
    @Override
    public boolean showFpsMenu() {
        return  mMemberType != 11;
    }

    @Override
    public boolean isFocusRelay() {
        return true;
    }
}
