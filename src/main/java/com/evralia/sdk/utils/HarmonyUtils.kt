package com.evralia.sdk.utils

/**
 * HarmonyOS detection, through the brand class and the version property that system ships.
 */
object HarmonyUtils {

    fun isHarmonyOs(): Boolean {
        return try {
            val buildEx = Class.forName("com.huawei.system.BuildEx")
            "harmony".equals(buildEx.getMethod("getOsBrand").invoke(null)?.toString(), ignoreCase = true)
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    fun getHarmonyVersion(): String {
        val properties = Class.forName("android.os.SystemProperties")
        return properties.getMethod("get", String::class.java, String::class.java)
            .invoke(null, "hw_sc.build.platform.version", "")?.toString() ?: ""
    }
}
