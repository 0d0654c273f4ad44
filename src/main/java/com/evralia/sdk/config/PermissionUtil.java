package com.evralia.sdk.config;

import com.evralia.sdk.config.permission.AvicaEnterprisePermission;
import com.evralia.sdk.config.permission.AvicaPermission;
import com.evralia.sdk.config.permission.BasePlatformPermission;
import com.evralia.sdk.config.permission.DefaultPermission;
import com.evralia.sdk.config.permission.EvraLiaEnterprisePermission;
import com.evralia.sdk.config.permission.EvraLiaPermission;
import com.evralia.sdk.config.permission.EvraLiaPrivatePermission;
import com.welrarex.core.log.L;

import java.util.Map;

/**
 * Hands out the platform permission of the app variant. init() runs in MApp.onCreate before SP and
 * MApp.mContext exist, so it reads only the EvraliaConfig flags; until then the default permission
 * answers (getResources can come first).
 */
public class PermissionUtil {
    public static final String TAG = "PermissionUtil";

    private static BasePlatformPermission sPlatformPermission = new DefaultPermission();

    /**
     * The narrower variants are checked first, so a build that also reports EvraLia or Avica
     * still gets its own permission.
     */
    public static void init() {
        if (EvraliaConfig.sIsPrivatized) {
            sPlatformPermission = new EvraLiaPrivatePermission();
        } else if (EvraliaConfig.sIsEnterprise) {
            sPlatformPermission = new EvraLiaEnterprisePermission();
        } else if (EvraliaConfig.sIsAvicaEnterprise) {
            sPlatformPermission = new AvicaEnterprisePermission();
        } else if (EvraliaConfig.sIsAvica) {
            sPlatformPermission = new AvicaPermission();
        } else if (EvraliaConfig.sIsEvraLia) {
            sPlatformPermission = new EvraLiaPermission();
        } else {
            sPlatformPermission = new DefaultPermission();
        }
        L.i(TAG, "init " + sPlatformPermission.getClass().getSimpleName());
    }

    public static BasePlatformPermission getPlatformPermission() {
        return sPlatformPermission;
    }

    public static void initData(Map<?, ?> map) {
        sPlatformPermission.initData(map);
    }
}
