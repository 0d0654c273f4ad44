package com.evralia.sdk.utils

/**
 * Lookups in the Flutter argument maps; a missing or mistyped value gives the default.
 */
object MapUtil {

    fun getMapInt(map: Map<*, *>?, key: String): Int {
        val value = map?.get(key)
        return (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull() ?: 0
    }

    fun getMapString(map: Map<*, *>?, key: String): String {
        return map?.get(key)?.toString() ?: ""
    }

    fun getMapBoolean(map: Map<*, *>?, key: String, default: Boolean = false): Boolean {
        return map?.get(key) as? Boolean ?: default
    }
}
