/*
 * Keeps BasePlatformPermission behaviour, except that initData ignores the map and never calls the
 * parent's initData.
 */
package com.evralia.sdk.config.permission;

import java.util.Map;

/**
 * 默认的权限
 */

public class DefaultPermission extends BasePlatformPermission {



    @Override
    public void initData(Map<?, ?> map) {

    }




}
