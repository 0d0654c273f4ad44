/*
 * Keeps one editable list of remote-control shortcuts for Windows hosts and one for Mac hosts, and
 * moves them to and from Flutter storage. getDataFromFlutter asks Flutter for both stored
 * configurations and passes each reply to init, which parses it into the matching list or falls
 * back to the built-in defaults. UI code reads copies through getDiyKeyList and changes the lists
 * with setDiyKeyList, addShortcutsItem or resetShortsCuts. saveData then writes both lists back as
 * JSON. The other public methods only append fixed key or operation entries to a list the caller
 * supplies and never touch the stored lists.
 */
package com.evralia.sdk.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalbero.sdk.cn.config.RayConfig
import com.zalbero.sdk.cn.config.ServerType
import com.evralia.sdk.R
import com.evralia.sdk.activity.getString
import com.evralia.sdk.activity.TAG
import com.evralia.sdk.activity.i
import com.evralia.sdk.bean.ShortcutsBean
import com.welrarex.core.log.L
import com.welrarex.core.util.NativeToFlutter
import kotlin.jvm.JvmStatic

object ShortcutsUtils {
    /**
     * Stored Windows shortcuts, chosen whenever the server type is ServerType.WIN.
     */
    private val mWinKeys = arrayListOf<ShortcutsBean>()
    /**
     * Stored Mac shortcuts, used for every server type other than ServerType.WIN.
     */
    private val mMacKeys = arrayListOf<ShortcutsBean>()

    //初始化远程快捷键数据 form flutter
    @JvmStatic
    fun init(result: String, serverType: ServerType) {
        // Every non-WIN type, not only a Mac one, selects the Mac list here and in the other
        // methods.
        val isWin = serverType == ServerType.WIN
        L.i(TAG, "init isWin $isWin", result)
        // Empty input replaces the list with the defaults.
        if (TextUtils.isEmpty(result)) {
            resetShortsCuts(serverType)
            return
        }
        // The target list is cleared before parsing, so a failed JSON parse leaves it empty rather
        // than keeping the old entries or the defaults.
        val list = if (isWin) mWinKeys else mMacKeys
        list.clear()

        // The legacy text format is chosen whenever ":::::" appears anywhere in the input, even if
        // the rest of the input is JSON.
        if (result.contains(":::::")) {
            if (!result.contains("&&&===---")) {
                // A single legacy record rewrites ",*,*," separators as the multi-record branch
                // below does.
                val parts = result.split(":::::".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The constructor takes keys first and description second, so the two split parts
                // go in swapped order. "Copy:::::Ctrl,*,*,C" gives keys "Ctrl+C" and description
                // "Copy".
                val bean = ShortcutsBean(parts[1].replace(",*,*,", "+"), parts[0])
                list.add(bean)
            } else {
                // Records are split on "&&&===---", and dropLastWhile removes trailing empty
                // pieces, so "Copy:::::Ctrl,*,*,C&&&===---Paste:::::Ctrl,*,*,V&&&===---" yields
                // exactly two records, added in input order.
                val records = result.split("&&&===---".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (record in records) {
                    //添加熟悉快捷键
                    val parts = record.split(":::::".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val keyGroup = parts[1].replace(",*,*,", "+")
                    val desc = parts[0]
                    val shortcutsBean = ShortcutsBean(keyGroup, desc)
                    list.add(shortcutsBean)
                }
            }
        } else {
            try {
                // The JSON form is a plain array of ShortcutsBean objects, which is the same shape
                // saveData writes, so saved data is read back through this branch.
                list.addAll(Gson().fromJson<List<ShortcutsBean>>(result, object : TypeToken<List<ShortcutsBean>>() {}.type))
            } catch (e: Exception) {
                L.e(TAG, "parse json error" + e)
            }
        }
        L.i(TAG, list)
    }

    //获取远程快捷键数据
    @JvmStatic
    @JvmOverloads
    fun getDiyKeyList(serverType: ServerType = RayConfig.serverType): List<ShortcutsBean> {
        // With no argument, the list follows the current RayConfig.serverType.
        val isWin = serverType == ServerType.WIN
        val data = if (isWin) mWinKeys else mMacKeys
        L.i(TAG, "getDiyKeyList", "isWin $isWin" , "data size ",data.size)
        // A new list is returned, so callers may add to or remove from it without changing the
        // stored list; the bean objects inside are the same instances.
        return arrayListOf<ShortcutsBean>().apply {
            addAll(data)
        }
    }

    //设置远程快捷键数据
    @JvmStatic
    fun setDiyKeyList(data: List<ShortcutsBean>, serverType: ServerType) {
        // Replaces the stored list's contents wholesale; the argument must not be the stored list
        // itself, since clear() would empty it before it is copied, and getDiyKeyList's copy is
        // safe to pass.
        if (serverType == ServerType.WIN) {
            mWinKeys.clear()
            mWinKeys.addAll(data)
        } else {
            mMacKeys.clear()
            mMacKeys.addAll(data)
        }
    }

    /**
     * Restores the built-in defaults for one platform; it is also the path init takes for empty
     * input.
     */
    @JvmStatic
    fun resetShortsCuts(serverType: ServerType) {
        val isWin = serverType == ServerType.WIN
        val data = if (isWin) mWinKeys else mMacKeys
        L.i(TAG, "resetShortsCuts", "isWin $isWin" , "data size ",data.size)
        // Clearing first means repeated resets do not pile up duplicate defaults.
        data.clear();
        if (isWin) {
            data.addAll(getWinDefaultKey())
        } else {
            data.addAll(getMacDefaultKey())
        }
    }

    /**
     * mac默认组合快捷键
     */
    private fun getMacDefaultKey() = arrayListOf<ShortcutsBean>().apply {
        // Seventeen Mac defaults, built with the single-argument constructor, so each carries only
        // its key text; a fresh list is built on every call.
        add(ShortcutsBean("Option"))
        add(ShortcutsBean("Shift"))
        add(ShortcutsBean("Enter"))
        add(ShortcutsBean("Cmd+V"))
        add(ShortcutsBean("Command"))
        add(ShortcutsBean("Control"))
        add(ShortcutsBean("Esc"))
        add(ShortcutsBean("Cmd+C"))
        add(ShortcutsBean("Cmd+X"))
        add(ShortcutsBean("Cmd+Z"))
        add(ShortcutsBean("Cmd+S"))
        add(ShortcutsBean("Cmd+H"))
        add(ShortcutsBean("Cmd+Space"))
        add(ShortcutsBean("Cmd+Q"))
        add(ShortcutsBean("Cmd+A"))
        add(ShortcutsBean("Ctrl+Up"))
        add(ShortcutsBean("Cmd+F"))
    }

    /**
     * windows默认组合快捷键
     */
    private fun getWinDefaultKey() = arrayListOf<ShortcutsBean>().apply {
        // Eighteen Windows defaults, in the order they appear to the user.
        add(ShortcutsBean("Shift"))
        add(ShortcutsBean("Win"))
        add(ShortcutsBean("Enter"))
        add(ShortcutsBean("Ctrl+V"))
        add(ShortcutsBean("Ctrl"))
        add(ShortcutsBean("Alt"))
        add(ShortcutsBean("Esc"))
        add(ShortcutsBean("Ctrl+C"))
        add(ShortcutsBean("Ctrl+X"))
        add(ShortcutsBean("Ctrl+Z"))
        add(ShortcutsBean("Ctrl+S"))
        add(ShortcutsBean("Win+L"))
        add(ShortcutsBean("Win+D"))
        add(ShortcutsBean("Alt+F4"))
        add(ShortcutsBean("Ctrl+A"))
        add(ShortcutsBean("Win+R"))
        add(ShortcutsBean("Win+Q"))
        add(ShortcutsBean("Win+Tab"))
    }

    /**
     * mac增加组合键自己选择键盘键值dialog
     */
    @JvmStatic
    fun getMacCustomKeyList(keyData: MutableList<ShortcutsBean>) {
        // Appends thirty-three Mac key entries to the caller's list without clearing it first, so
        // passing a non-empty list adds duplicates.
        keyData.add(ShortcutsBean("Control"))
        keyData.add(ShortcutsBean("Option"))
        keyData.add(ShortcutsBean("Command"))
        keyData.add(ShortcutsBean("Shift"))
        keyData.add(ShortcutsBean("Tab"))
        keyData.add(ShortcutsBean("Esc"))
        keyData.add(ShortcutsBean("Capslock"))
        keyData.add(ShortcutsBean("Enter"))
        keyData.add(ShortcutsBean("Space"))
        keyData.add(ShortcutsBean("Delete"))
        keyData.add(ShortcutsBean("F1"))
        keyData.add(ShortcutsBean("F2"))
        keyData.add(ShortcutsBean("F3"))
        keyData.add(ShortcutsBean(","))
        keyData.add(ShortcutsBean("."))
        keyData.add(ShortcutsBean("F4"))
        keyData.add(ShortcutsBean("F5"))
        keyData.add(ShortcutsBean("F6"))
        keyData.add(ShortcutsBean("/"))
        keyData.add(ShortcutsBean("-"))
        keyData.add(ShortcutsBean("F7"))
        keyData.add(ShortcutsBean("F8"))
        keyData.add(ShortcutsBean("F9"))
        keyData.add(ShortcutsBean("top"))
        keyData.add(ShortcutsBean("+"))
        keyData.add(ShortcutsBean("F10"))
        keyData.add(ShortcutsBean("F11"))
        keyData.add(ShortcutsBean("left"))
        keyData.add(ShortcutsBean("down"))
        keyData.add(ShortcutsBean("right"))
        keyData.add(ShortcutsBean("F12"))
        keyData.add(ShortcutsBean("Fn"))
        // The final entry has empty key text and a second argument of "input", and it is always
        // added after the plain keys.
        keyData.add(ShortcutsBean("", "input"))
    }

    /**
     * windows增加组合键自己选择键盘键值dialog
     */
    @JvmStatic
    fun getWinCustomKeyList(keyData: MutableList<ShortcutsBean>) {
        // Appends thirty-five Windows key entries to the caller's list, with the same no-clear
        // rule as the Mac version.
        keyData.add(ShortcutsBean("Ctrl"))
        keyData.add(ShortcutsBean("Alt"))
        keyData.add(ShortcutsBean("Win"))
        keyData.add(ShortcutsBean("Shift"))
        keyData.add(ShortcutsBean("Tab"))
        keyData.add(ShortcutsBean("Esc"))
        keyData.add(ShortcutsBean("Capslock"))
        keyData.add(ShortcutsBean("Enter"))
        keyData.add(ShortcutsBean("Space"))
        keyData.add(ShortcutsBean("Back space"))
        keyData.add(ShortcutsBean("Insert"))
        keyData.add(ShortcutsBean("Home"))
        keyData.add(ShortcutsBean("Delete"))
        keyData.add(ShortcutsBean("End"))
        keyData.add(ShortcutsBean("Page up"))
        keyData.add(ShortcutsBean("F1"))
        keyData.add(ShortcutsBean("F2"))
        keyData.add(ShortcutsBean("F3"))
        keyData.add(ShortcutsBean("F4"))
        keyData.add(ShortcutsBean("F5"))
        keyData.add(ShortcutsBean("F6"))
        keyData.add(ShortcutsBean("F7"))
        keyData.add(ShortcutsBean("F8"))
        keyData.add(ShortcutsBean("F9"))
        keyData.add(ShortcutsBean("F10"))
        keyData.add(ShortcutsBean("F11"))
        keyData.add(ShortcutsBean("F12"))
        keyData.add(ShortcutsBean("+"))
        keyData.add(ShortcutsBean("top"))
        keyData.add(ShortcutsBean("-"))
        keyData.add(ShortcutsBean("Page down"))
        keyData.add(ShortcutsBean("left"))
        keyData.add(ShortcutsBean("down"))
        keyData.add(ShortcutsBean("right"))
        keyData.add(ShortcutsBean("", "input"))
    }

    /**
     * windows常用功能快捷键
     */
    @JvmStatic
    fun getWinOperationList(keyData: MutableList<ShortcutsBean>) {
        // Each entry pairs a key string with a localized description from getString and passes 1
        // as the third argument; there are fifteen fixed entries plus up to three optional ones.
        keyData.add(ShortcutsBean("Ctrl+C", getString(R.string.copy), 1))
        keyData.add(ShortcutsBean("Ctrl+V", getString(R.string.paste), 1))
        keyData.add(ShortcutsBean("Ctrl+X", getString(R.string.operation_cut), 1))
        keyData.add(ShortcutsBean("Ctrl+A", getString(R.string.operation_select_all), 1))
        keyData.add(ShortcutsBean("Ctrl+Z", getString(R.string.operation_cancel), 1))
        keyData.add(ShortcutsBean("Ctrl+S", getString(R.string.operation_save), 1))
        keyData.add(ShortcutsBean("Win+D", getString(R.string.operation_show_desktop), 1))
        keyData.add(ShortcutsBean("Win+Tab", getString(R.string.operation_switch_window), 1))
        keyData.add(ShortcutsBean("Alt+F4", getString(R.string.operation_close_win), 1))
        keyData.add(ShortcutsBean("Win+R", getString(R.string.operation_run), 1))
        // Entries hidden by RayConfig flags shift the positions of later items, so callers should
        // not rely on fixed indexes.
        if (!RayConfig.isHideLockScreen) {
            keyData.add(ShortcutsBean("Win+L", getString(R.string.operation_lock_system), 1))
        }
        keyData.add(ShortcutsBean("Win+E", getString(R.string.operation_explorer), 1))
        keyData.add(ShortcutsBean("Ctrl+Shift+Esc", getString(R.string.operation_task_manager), 1))
        keyData.add(ShortcutsBean("Win+Shift+S", getString(R.string.operation_screenshot), 1))
        keyData.add(ShortcutsBean("Win+Q", getString(R.string.operation_search), 1))
        if (!RayConfig.isHideReboot) {
            // "DeviceRestart" and "Shutdown" are single names in the key slot, not "+"-joined key
            // combinations.
            keyData.add(ShortcutsBean("DeviceRestart", getString(R.string.device_restart), 1))
        }
        if (!RayConfig.isHideShutdown) {
            keyData.add(ShortcutsBean("Shutdown", getString(R.string.shut_down), 1))
        }
        keyData.add(ShortcutsBean("Space", getString(R.string.operation_pause), 1))
    }

    /**
     * mac常用功能快捷键
     */
    @JvmStatic
    fun getMacOperationList(keyData: MutableList<ShortcutsBean>) {
        // Spells the modifier "Command" in full, while the Mac defaults use "Cmd". There are
        // eighteen fixed entries, plus the lock-screen entry when it is not hidden.
        keyData.add(ShortcutsBean("Command+C", getString(R.string.copy), 1))
        keyData.add(ShortcutsBean("Command+V", getString(R.string.paste), 1))
        keyData.add(ShortcutsBean("Command+X", getString(R.string.operation_cut), 1))
        keyData.add(ShortcutsBean("Command+Z", getString(R.string.operation_cancel), 1))
        keyData.add(ShortcutsBean("Command+A", getString(R.string.operation_select_all), 1))
        keyData.add(ShortcutsBean("Command+S", getString(R.string.operation_save), 1))
        keyData.add(ShortcutsBean("Command+W", getString(R.string.operation_close_win), 1))
        keyData.add(ShortcutsBean("Command+Q", getString(R.string.operation_exit_application), 1))
        keyData.add(ShortcutsBean("Command+Control+F", getString(R.string.operation_maximize), 1))
        keyData.add(ShortcutsBean("Command+M", getString(R.string.operation_minimize), 1))
        keyData.add(ShortcutsBean("Shift+Command+N", getString(R.string.operation_new), 1))
        keyData.add(ShortcutsBean("Shift+Command+C", getString(R.string.operation_open), 1))
        keyData.add(ShortcutsBean("Command+Shift+3", getString(R.string.operation_screenshot), 1))
        if (!RayConfig.isHideLockScreen) {
            keyData.add(ShortcutsBean("Control+Command+Q", getString(R.string.operation_lock_screen), 1))
        }
        keyData.add(ShortcutsBean("Option+Command+Esc+Function", getString(R.string.operation_force_exit), 1))
        keyData.add(ShortcutsBean("Control+UP+Function", getString(R.string.operation_dispatcher_center), 1))
        keyData.add(ShortcutsBean("Option+Command+D", getString(R.string.operation_dock), 1))
        keyData.add(ShortcutsBean("Control+Left+Function", getString(R.string.operation_screen_to_left), 1))
        keyData.add(ShortcutsBean("Control+Right+Function", getString(R.string.operation_screen_to_right), 1))
    }

    /**
     * Inserts at index 0, so the newest item comes first in getDiyKeyList. The change stays in
     * memory until saveData is called.
     */
    @JvmStatic
    fun addShortcutsItem(shortcutsBean: ShortcutsBean, serverType: ServerType) {
        if (serverType == ServerType.WIN) {
            mWinKeys.add(0, shortcutsBean)
        } else {
            mMacKeys.add(0, shortcutsBean)
        }
    }

    /**
     *  保存快捷键配置数据到flutter
     * */
    @JvmStatic
    fun saveData() {
        // remoteType 1 marks Windows and 2 marks Mac, the same codes getDataFromFlutter requests;
        // both lists are always saved together, whichever one changed.
        val winJson = JSON.toJSONString(getDiyKeyList(ServerType.WIN))
        NativeToFlutter.get().callFlutter("saveShortcutKeyConfiguration", hashMapOf("remoteType" to 1, "json" to winJson))

        val macJson = JSON.toJSONString(getDiyKeyList(ServerType.MAC))
        NativeToFlutter.get().callFlutter("saveShortcutKeyConfiguration", hashMapOf("remoteType" to 2, "json" to macJson))
        L.i(TAG,"winJson",winJson ,"macJson", macJson)
    }

    /**
     *  从flutter获取配置数据
     * */
    @JvmStatic
    fun getDataFromFlutter() {
        L.i(TAG, "GET_CUSTOMIZE_KEY")
        // Each reply goes to init for its platform. A null reply becomes an empty string, so that
        // platform is reset to its defaults.
        NativeToFlutter.get().callFlutter("getShortcutKeyConfiguration", hashMapOf("remoteType" to 1)) {
            init(it?.toString() ?: "", ServerType.WIN)
            i(msg = "get win data $it")
        }
        NativeToFlutter.get().callFlutter("getShortcutKeyConfiguration", hashMapOf("remoteType" to 2)) {
            init(it?.toString() ?: "", ServerType.MAC)
            i(msg = "get mac data $it")
        }
    }

}
