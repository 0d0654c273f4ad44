/*
 * Avica enterprise permissions: English locale, focus relay turned on, and every user treated as
 * paying, with member type 13 lowering the limits.
 */
package com.evralia.sdk.config.permission

import com.evralia.sdk.utils.StaticData
import com.welrarex.core.log.L

import java.util.Locale

/**
 * Avica 企业版权限
 */
class AvicaEnterprisePermission : BasePlatformPermission() {
    override fun getLocale(): Locale {
        return Locale.ENGLISH
    }

    override fun initData(map: Map<*, *>?) {
        // Set before super.initData so that the pro flag already holds while the base parsing
        // runs.
        StaticData.isProUser = true
        super.initData(map)
        L.i(TAG, "memberType = ", mMemberType)
    }

    override fun isFocusRelay(): Boolean {
        return true
    }

    override fun showFpsMenu(): Boolean {
        return mMemberType != 13
    }

    override fun hasMaxBitrate(): Int {
        return if (mMemberType == 13) 15000 else 20000
    }
}
