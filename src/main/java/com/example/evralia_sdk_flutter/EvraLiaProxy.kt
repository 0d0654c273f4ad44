package com.example.evralia_sdk_flutter

import com.welrarex.core.log.L

/**
 * Thin wrapper over the native evraliaAll library. The private callbacks below have no Kotlin
 * callers here, so they are entered from the native side.
 */
internal class EvraLiaProxy {

    private var TAG = "EvraLiaProxy"

    /**
     * setInterface must be called before the native side fires any callback, or the lateinit
     * access throws.
     */
    private lateinit var listener: EvraLiaProxyListener

    companion object {
        /**
         * Runs on the first use of the companion, so the library is loaded before any external
         * function runs.
         */
        init {
            System.loadLibrary("evraliaAll")
        }

        /**
         * 初始化代理，message 返回 OK，则代表初始化成功，否则为初始化失败
         *
         * @param logPath   log文件目录
         * @param rootSdnInfo 哪个sdnID，哪个端口，允许连接访问
         * @param listenPort  监听端口，不接受外部输入，防止被扫描
         * @param tcpRelayServer  tcp中继服务ip
         * @param tcpRelayPort   tcp中继服务端口
         * @return 错误信息，用于日志记录
         */
        external fun initProxy(
            logPath: String,
            rootSdnInfo: ByteArray,
            listenPort: Int,
            tcpRelayServer: String,
            tcpRelayPort: Int
        ): String

    }

    fun setInterface(listener: EvraLiaProxyListener) {
        this.listener =  listener;
    }

    /**
     * Forwards the connection result together with the capture-stream flag and sdnId given to
     * createNewConnection.
     */
    private fun onConnectedCallback(
        handle: Long, status: Int, isCaptureHandle: Boolean, sdnId: String
    ) {
        listener.onConnectedCallback(handle, status, isCaptureHandle, sdnId);
    }

    private fun onDisConnectedCallback(handle: Long) {
        L.i(TAG,"EvraLia_Proxy onDisConnectedCallback handle=$handle")
        listener.onDisConnectedCallback(handle)
    }

    /**
     * Here the listener is notified before logging, unlike onDisConnectedCallback, so if the
     * listener throws, no log line is written.
     */
    private fun onSDNRouteChangeCallback(handle: Long, type: Int) {
        listener.onSDNRouteChange(handle, type)
        L.i(TAG,"EvraLia_Proxy onSDNRouteChangeCallback handle=$handle  type=$type")
    }

    private fun onTcpConnectedCallback(handle: Long, userData: String) {
        listener.onTcpConnectedCallback(handle, userData)
        L.i(TAG,"EvraLia_Proxy: $handle onTcpConnectedCallback = $userData")
    }

    private fun onTcpDisConnectedCallback(handle: Long) {
        listener.onTcpDisConnectedCallback(handle)
        L.i(TAG,"EvraLia_Proxy: $handle onTcpDisConnectedCallback")
    }

    /**
     * 连接指定sdnId，点对点,handle 表示连接的唯一标志，当再次传入相同sdnId时，表示为相同链接
     *
     * @param sdnId  保存到跟节点中允许访问（addSdnId）的sdnId
     * @param isCaptureStream 是否为采集流链接
     * @return handle
     */
    external fun createNewConnection(sdnId: String, isCaptureStream: Boolean): Long

    /**
     * 添加新的允许链接的sdnID
     *
     * @param handle  创建链接后的唯一标志
     * @param allowPort   允许访问的端口号
     */
    external fun addSdnId(handle: Long, allowPort: Int)


    /**
     * 创建一个支持tcp通信的http服务
     *
     * @param handle  创建链接后的唯一标志
     * @param isCaptureStream   是否为采集流链接
     */
    external fun createHttpService(handle: Long, isCaptureStream: Boolean): Int


    /**
     * 关闭http通道
     *
     * @param handle  创建链接后的唯一标志
     */
    external fun closeHttpService(handle: Long)

    /**
     * 获取连接的丢包率
     *
     * @param handle  创建链接后的唯一标志
     */
    external fun getConnectionDropRate(handle: Long): Int

    /**
     * 设置是否优先使用中继
     *
     * @param handle 连接标志
     * @param isEnable 是否启用
     * */
    external fun setFocusRelay(handle: Long, isEnable: Boolean)

    /**
     * 获取sdnId的延迟，ms
     *
     * @return 延迟ms
     */
    external fun fetchSDNLatency(): Int


    /**
     * 获取STUN服务判断网络类型
     *
     * @param stunServer STUN服务IP地址
     * @param port STUN服务端口
     * @return  0         Unknown, 验证失败
     *          1         Not Nat, 公网 不需要nat
     *          2         CoNat, 通用nat,可以用stun穿透，性能最佳
     *          3         SymNat, 对称性nat,可以用stun穿透
     *          4         Cannot relay, P2P穿透不了
     */
    external fun getNatBehavior(stunServer: String, port: Int): Int


    /**
     * 获取STUN服务判断网络类型，主要用于判断端口的。
     *
     * @param stunServer STUN服务IP地址
     * @param port STUN服务端口
     * @return status: 0  成功
     *         1  失败
     *         data: nattype 类型是double ,格式是：STUN=IP:端口,xxxxxx,也可含数组linkPorts=[45768,46632]，多个端口使用逗号分隔
     */
    external fun getNatType(stunServer: String, port: Int): NetTypeResult


    /**
     * 获取SDN的跟节点中继IP：tcpports=[45768,46632]
     * @return tcpports: 返回可以使用的tcp中继端口
     */
    external fun getSDNRelayRootAddress(): String


}
