/*
 * Marks the user as pro without calling the parent initData, so the map is never read. It reports
 * the locale "pri" and connect mode 3, and focus relay is always on.
 */
package com.evralia.sdk.config.permission;

import com.evralia.sdk.utils.StaticData;

import java.util.Locale;
import java.util.Map;

public class EvraLiaPrivatePermission extends BasePlatformPermission {
    private final String  TAG = "EvraLiaPrivate";



    @Override
    public Locale getLocale() {
        return new Locale("pri");

    }

    @Override
    public void initData(Map<?, ?> map) {
        StaticData.isProUser = true;

    }

    @Override
    public int getConnectMode() {
        return 3;
    }

    @Override
    public boolean isFocusRelay() {
        return true;
    }
}
