package com.evralia.sdk.bean

/**
 * 快捷键: keys like "Ctrl+C", its description, and type 1 for the common-operation lists.
 * Gson reads the fields and fastjson writes the getters, so both use the same keys.
 */
data class ShortcutsBean(var keys: String = "", var desc: String = "", var type: Int = 0)
