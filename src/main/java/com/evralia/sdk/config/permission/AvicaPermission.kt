/*
 * Avica permissions take quality, privacy mode, game keyboard, frame rate, multi-touch and 3D
 * cursor from the member permission config that the base initData parses, not from the global pro
 * flag. initData must run first. Until it does, these methods read a default-constructed config.
 */
package com.evralia.sdk.config.permission

import com.evralia.sdk.utils.StaticData

import java.util.Locale

/**
 * Avica 权限
 */
class AvicaPermission : BasePlatformPermission() {

    companion object {

        const val MEMBER_TYPE_FREE = 0
        const val MEMBER_TYPE_PRO = 1

        //Avica Premium会员类型
        const val MEMBER_TYPE_PREMIUM = 20
        //Avica Premium Trial会员类型
        const val MEMBER_TYPE_PREMIUM_TRIAL = 21
    }


    override fun getLocale(): Locale {
        return Locale.ENGLISH
    }

    override fun quality(): Int {
        return mMemberPermissionConfig.quality
    }

    override fun hasPrivacyMode(): Boolean {
        return mMemberPermissionConfig.antiPeepMode
    }

    override fun hasGameKeyboard(): Boolean {
        return mMemberPermissionConfig.gameKeyboard
    }

    override fun hasMaxFps(): Int {
        // A frameRate code of 2 gives 60 and 3 gives 144. Any other code, including an unset one,
        // falls back to 30.
        return when (mMemberPermissionConfig.frameRate) {
            2 -> 60
            3 -> 144
            else -> 30
        }
    }


    override fun hasMultTouch(): Boolean {
        return mMemberPermissionConfig.multiTouch
    }

    override fun has3DCursor(): Boolean {
        return mMemberPermissionConfig.gameMouse3D
    }

    override fun initData(map: Map<*, *>?) {
        super.initData(map)
        // Evaluated after super.initData so it uses the parsed member type. A value of 0, or the
        // initial -1 left when the map is null, means not pro.
        StaticData.isProUser = mMemberType > 0
    }

    override fun isUnableToUpgrade(): Boolean {
        return mMemberType == MEMBER_TYPE_PRO
    }

    private fun isPremium(): Boolean {
        return mMemberType == MEMBER_TYPE_PREMIUM || mMemberType == MEMBER_TYPE_PREMIUM_TRIAL
    }
}
