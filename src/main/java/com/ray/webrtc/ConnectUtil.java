package com.ray.webrtc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ray.webrtc.config.AvType;
import com.ray.webrtc.config.MsgType;
import com.ray.webrtc.config.WebrtcConfig;
import com.ray.webrtc.util.DateChannelObserver;
import com.ray.webrtc.util.MySdpObserver;
import com.ray.webrtc.util.ResultBean;
import com.ray.webrtc.util.WebRTCEngine;
import com.welrarex.core.event.EventBusBean;
import com.welrarex.core.log.L;
import com.welrarex.core.util.StringUtil;
import com.welrarex.core.util.ThreadPoolUtil;
import com.server.cn.config.LConfig;
import com.server.cn.config.webrtc.WebRtcConfig;

import java.net.URI;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;

/**
 * Process-wide singleton that owns the signalling WebSocket, the heartbeat and reconnect threads,
 * and the current WebRTCEngine and PeerConnection.
 */
public class ConnectUtil {

    private final String TAG = "[webrtc]";
    private volatile WebSocketClient webSocketClient;
    private DateChannelObserver channelObserver;
    private Context context;
    private Intent intentData;
    private Thread heartThread;
    private PeerConnection peerConnection;
    private WebRTCEngine webRTCEngine;
    private MySdpObserver observer;
    private String token;
    private Handler handler = new Handler();
    private EglBase mRootEglBase;
    private byte [] clipData;
    private static ConnectUtil instance;
    private volatile boolean isCheckConnect = true;
    private Thread checkConnectThread;
    private SurfaceTextureHelper surfaceTextureHelper;

    /**
     * Registers with EventBus once, in the constructor; no unregister is shown, so the single
     * instance stays subscribed for the life of the process.
     */
    private ConnectUtil(){
        EventBus.getDefault().register(this);
        initDataChannel();
        observer = new MySdpObserver() {
            //Session建立成功
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                // SDP callbacks can arrive after stop() or stopWebRtc() has cleared the engine, so
                // late results are dropped rather than sent.
                if(peerConnection == null || webRTCEngine == null) {
                    return;
                }
                // The local description is set before it is read back, so the type checked below
                // is the one just applied.
                peerConnection.setLocalDescription(this, sessionDescription);
                SessionDescription.Type type = peerConnection.getLocalDescription().type;
                L.i(TAG,"onCreateSuccess ==  type == " + type);
                if(type == SessionDescription.Type.OFFER){
                    sendOffer(token,sessionDescription.description);
                }else if(type == SessionDescription.Type.ANSWER){
                    L.i(TAG,"onCreateSuccess == answer description == " + sessionDescription.description);
                    sendAnswer(token,sessionDescription.description);
                } else if(type == SessionDescription.Type.PRANSWER){
                    sendAnswer(token,sessionDescription.description);
                }
            }
        };
    }

    /**
     * Lazy creation without synchronization; two threads calling this at the same time could each
     * build an instance.
     */
    public static ConnectUtil getInstance(){
        if(instance == null){
            instance = new ConnectUtil();
        }
        return instance;
    }

    //旋转屏幕
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGetMessage(EventBusBean eventBusBean) {
        // Event 30002 is the screen-rotation event; it is ignored until a ready message has
        // created the engine.
        if(eventBusBean.flag == WebRtcConfig.FLAG_SCREEN_ROTATED){
            if(webRTCEngine == null){
                return;
            }
            final boolean isHorScreen = (boolean)eventBusBean.obj1;
            WebrtcConfig.vedioWidth = LConfig.vedioWidth;
            WebrtcConfig.vedioHeight = LConfig.vedioHeight;
            // Clears earlier pending callbacks, so rapid rotations collapse into one capture reset
            // 50 ms after the last event.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webRTCEngine.resetCapture();
                    ThreadPoolUtil.getInstance().newThread(new Runnable() {
                        @Override
                        public void run() {
                            // Two-byte message: a type byte followed by 0x01 for landscape or 0x00
                            // for portrait.
                            byte[] bytes = new byte[2];
                            bytes[0] = AvType.MsgType.MOBILE_SCREEN_TYPE;
                            bytes[1] = isHorScreen ? (byte) 0x01 : (byte) 0x00;
                            L.i("[webrtc]","send MOBILE_SCREEN_TYPE =" + StringUtil.byte2HexStr(bytes,2));
                            webRTCEngine.sendData(bytes);
                        }
                    });
                }
            }, 50);
        }
    }

    /**
     * 开始connect检测线程
     */
    private void startCheckConnectThread() {
        // Only one checker thread is ever started; release() clears it so a later start can create
        // a new one.
        if(checkConnectThread == null){
            checkConnectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    // Loops every 30 s. When the socket is missing or closed, it tears down, waits
                    // 5 s, then reconnects with the last saved context, intent and token.
                    // Like the heartbeat, it checks its own interrupt, so one stopped by release()
                    // ends even when a new connectServer has already started the next checker.
                    while (!Thread.currentThread().isInterrupted()){
                        SystemClock.sleep(30000);
                        if(isCheckConnect && !Thread.currentThread().isInterrupted()
                                && (webSocketClient == null || webSocketClient.isClosed())){
                            // Logs only every fifth pass, which is about every 150 s, to keep logs
                            // short during long outages.
                            if(count % 5 == 0){
                                L.i(TAG,"检测到断开连接, intentData是否为null :: " + (intentData != null) + " token=" + maskToken(token));
                            }
                            // stop() clears webSocketClient first, so the connectServer call below
                            // does not return early on the "already exists" check.
                            stop();
                            if(context != null && intentData != null
                                    && !TextUtils.isEmpty(token)){
                                SystemClock.sleep(5000);
                                // Checked again after the 5 s wait, because release() may have run
                                // during it.
                                if(!Thread.currentThread().isInterrupted()) {
                                    if(count % 5 == 0){
                                        L.i(TAG,"开始重连, intentData是否为null :: " + (intentData != null) + " token=" + maskToken(token));
                                    }
                                    connectServer(context, intentData, token);
                                }
                            }
                        }
                        if(count % 5 == 0){
                            L.i(TAG,"isCheckConnect:: " + isCheckConnect);
                        }
                        count++;
                    }
                    L.i(TAG,"检测线程终止  intentData是否为null :: " + (intentData != null) + " token=" + maskToken(token));
                }
            });
            checkConnectThread.start();
        }
    }

    /**
     * 停止checkConnect检测线程
     */
    private void stopCheckConnectThread(){
        if(checkConnectThread != null){
            checkConnectThread.interrupt();
            checkConnectThread = null;
        }
    }

    // Hides the token value in log output
    private static String maskToken(String token) {
        // Returns only whether a token is set, never any of its characters.
        return TextUtils.isEmpty(token) ? "" : "***";
    }

    private void initDataChannel() {
        L.i(TAG,"initDataChannel");
        channelObserver = new DateChannelObserver() {
            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                if(peerConnection == null || webRTCEngine == null) {
                    return;
                }
                // Reads from the buffer's current position. This consumes the data, so forwarding
                // the same Buffer later sends it from the new position.
                ByteBuffer byteBuffer = buffer.data;
                int length = byteBuffer.remaining();
                byte[] bytes = new byte[length];
                byteBuffer.get(bytes, 0, length);
                dealMsgData(bytes, buffer);
            }
        };
    }

    private void dealMsgData(byte[] bytes, DataChannel.Buffer buffer) {
        try {
            // The first byte selects the handler. Empty input throws ArrayIndexOutOfBounds, which
            // the outer catch swallows.
            switch (bytes[0]){
                case AvType.MsgType.EchoData:
                    if(buffer != null){
                        webRTCEngine.sendData(buffer);
                    }
                    break;
                case AvType.MsgType.KickOutController:
                    break;
                case AvType.MsgType.ClipboardData:
                    try{
                        L.i(TAG,"收到剪切板数据::" + StringUtil.byte2HexStr(bytes, bytes.length));
                        if(bytes.length < 5){
                            return;
                        }
                        // Length field read from bytes 1..4. It counts 2 bytes beyond the payload,
                        // and the payload starts at offset 8. For example, dataLen 7 gives a
                        // 5-byte payload that needs at least 13 bytes in total.
                        int dataLen = StringUtil.bytes2IntRev(bytes, 1);
                        // Rejects lengths below 2 and payloads that would run past the end of the
                        // array.
                        if(dataLen < 2 || dataLen - 2 > bytes.length - 8){
                            return;
                        }
                        byte[] clipDataTemp = new byte[dataLen - 2];
                        System.arraycopy(bytes, 8, clipDataTemp, 0, clipDataTemp.length);
                        // Every chunk is appended to the pending clipboard buffer; byte 7 equal to 0
                        // ends the text, which then goes to this device's clipboard.
                        if(clipData == null){
                            clipData = clipDataTemp;
                        }else{
                            byte[] clipDataNew = new byte[clipData.length +  clipDataTemp.length];
                            System.arraycopy(clipData, 0, clipDataNew, 0, clipData.length);
                            System.arraycopy(clipDataTemp, 0, clipDataNew, clipData.length, clipDataTemp.length);
                            clipData = clipDataNew;
                        }
                        if(bytes[7] == 0){
                            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setPrimaryClip(ClipData.newPlainText("webrtc", new String(clipData)));
                            L.i(TAG,"收到剪切板数据 = " + new String(clipData));
                            clipData = null;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    if(WebrtcConfig.sIKeyEventListener != null){
                        WebrtcConfig.sIKeyEventListener.getEvent(bytes);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Synchronized with stop() so that a reconnect and a teardown cannot interleave. It is a no-op
     * while a client exists, so it must be called after stop() to reconnect.
     */
    public synchronized void connectServer(final Context context,final Intent intentData, String token) {
        L.i(TAG,"connectServer  threadName=" + Thread.currentThread().getName());
        L.i(TAG,"connectServer  intentData=null  :: " + (intentData == null));
        if(webSocketClient != null){
            L.i(TAG,"webSocketClient已存在");
            return;
        }
        this.context = context;
        this.intentData = intentData;
        this.token = token;

        L.i(TAG,"开始创建 webrtc websocket client" + "webrtcWebsocketUrl :" + WebrtcConfig.webrtcWebsocketUrl);
        L.i(TAG,"开始创建 webrtc websocket token :" + maskToken(this.token));
        // URI.create throws IllegalArgumentException on a malformed URL, and this call is outside
        // the try below.
        webSocketClient = new WebSocketClient(URI.create(WebrtcConfig.webrtcWebsocketUrl)) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                L.i(TAG,"webrtc websocket port:" + webSocketClient.getLocalSocketAddress().getPort());
                // The heartbeat starts only after the socket opens, and it is started at most once
                // until stop() clears it.
                startHeartThread();
            }

            @Override
            public void onMessage(final String message) {
                L.i(TAG,"onMessage:"+message);
                try {
                    final ResultBean result = JSON.parseObject(message, ResultBean.class);
                    switch (result.action){
                        case "verify":
                            sendVerify(ConnectUtil.this.token);
                            break;
                        case "ready":
                            // A new ready message discards any previous engine before building a
                            // new one.
                            stopWebRtc();
                            // The EglBase and capture helper are reused across engines. release()
                            // disposes only the helper, so it is created again after a release.
                            if (mRootEglBase == null) {
                                //初始化EglBase.create()
                                mRootEglBase = EglBase.create();
                            }
                            if (surfaceTextureHelper == null) {
                                surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mRootEglBase.getEglBaseContext());
                            }
                            webRTCEngine = new WebRTCEngine(context, mRootEglBase, surfaceTextureHelper);
                            webRTCEngine.setConnectUtil(ConnectUtil.this);
                            // A new observer is created so that callbacks from the previous
                            // channel are not tied to the new peer connection.
                            initDataChannel();
                            peerConnection = webRTCEngine.createPeerConnection(intentData, channelObserver);
                            // The offer is sent only when this side is set to start the exchange;
                            // otherwise this side waits for an sdpOffer.
                            if(WebrtcConfig.isSendOffer) {
                                webRTCEngine.createOffer(observer);
                            }
                            break;
                        case "sdpAnswer":
                            // These actions assume ready has already set webRTCEngine. Otherwise a
                            // NullPointerException occurs and is caught below.
                            webRTCEngine.setRemoteSdp(observer, result.data.sdp);
                            break;
                        case "sdpOffer":
                            webRTCEngine.createAnswer(observer,result.data.sdp);
                            break;
                        case "candidate":
                            webRTCEngine.addIceCandidate(result);
                            // Each received candidate is also echoed back to the server with the
                            // current token.
                            sendCandidate(ConnectUtil.this.token,result.data);
                            break;
                        case "hangUp":
                            release();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                L.i(TAG,"onClose  code= "+code + " reason=" + reason + "  remote=" + remote);
                // Both close and error tear everything down. The checker thread then notices the
                // null client and reconnects.
                stop();
            }

            @Override
            public void onError(Exception ex) {
                L.i(TAG,"onError:"+ex.getMessage());
                stop();
            }
        };
        try {
            webSocketClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startCheckConnectThread();
    }

    private void startHeartThread() {
        if(heartThread == null){
            heartThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each thread checks its own interrupt, so one stopped by stop() ends even when
                    // a reconnect has already started the next one.
                    while (!Thread.currentThread().isInterrupted()){
                        // Sends one heartbeat every 60 s with the current token. interrupt()
                        // cannot end SystemClock.sleep early, so the loop only ends when it next
                        // checks.
                        SystemClock.sleep(60000);
                        sendHeart(token);
                    }
                }
            });
            heartThread.start();
        }
    }

    public void stopWebRtc() {
        L.i(TAG,"用户在其他设备登录");
        if(webRTCEngine != null){
            webRTCEngine.stopPreview();
            webRTCEngine = null;
        }
    }

    public String getToken(){
        return token == null ? "" : token;
    }


    /**
     * Order matters: the heartbeat is stopped before the socket is closed, so it does not send on
     * a closing client. The engine is released last.
     */
    private synchronized void stop() {
        L.i(TAG,"stop  threadName=" + Thread.currentThread().getName());
        if(heartThread != null){
            heartThread.interrupt();
            heartThread = null;
        }
        handler.removeCallbacksAndMessages(null);
        try {
            if(webSocketClient != null){
                webSocketClient.close();
                webSocketClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(webRTCEngine != null){
            webRTCEngine.stopPreview();
            webRTCEngine = null;
        }
    }

    /**
     * Full shutdown: the checker is stopped first, so it cannot reconnect after stop() runs.
     */
    public void release(){
        L.i(TAG,"-----release-----");
        stopCheckConnectThread();
        stop();
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.stopListening();
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
    }

    private void sendVerify(String token) {
        ResultBean resultBean = new ResultBean();
        resultBean.timestamp = System.currentTimeMillis();
        resultBean.action = MsgType.VERIFY.value;
        resultBean.token = token;
        ResultBean.Data data = new ResultBean.Data();
        data.token = token;
        resultBean.data = data;
        String result = JSON.toJSONString(resultBean);
        try {
            if(webSocketClient != null){
                webSocketClient.send(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendHeart(String token) {
        ResultBean resultBean = new ResultBean();
        resultBean.timestamp = System.currentTimeMillis();
        resultBean.action = MsgType.HEARTBEAT.value;
        resultBean.token = token;
        String result = JSON.toJSONString(resultBean);
        try {
            if(webSocketClient != null){
                webSocketClient.send(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendCandidate(String token, ResultBean.Data data){
        ResultBean resultBean = new ResultBean();
        resultBean.timestamp = System.currentTimeMillis();
        resultBean.action = MsgType.CANDIDATA.value;
        resultBean.token = token;
        ResultBean.Data candidateData = new ResultBean.Data();
        candidateData.sdpMLineIndex = data.sdpMLineIndex;
        candidateData.candidate = data.candidate;
        candidateData.sdpMid = data.sdpMid;
        resultBean.data = candidateData;
        String result = JSON.toJSONString(resultBean);
        try {
            if(webSocketClient != null){
                webSocketClient.send(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendAnswer(String token, String sdp) {
        ResultBean resultBean = new ResultBean();
        resultBean.timestamp = System.currentTimeMillis();
        resultBean.action = MsgType.ASD_ANSWER.value;
        resultBean.token = token;
        ResultBean.Data data = new ResultBean.Data();
        data.type = "answer";
        data.sdp = sdp;
        resultBean.data = data;
        String result = JSON.toJSONString(resultBean);
        try {
            if(webSocketClient != null){
                webSocketClient.send(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendOffer(String token, String sdp) {
        ResultBean resultBean = new ResultBean();
        resultBean.timestamp = System.currentTimeMillis();
        resultBean.action = MsgType.SDP_OFFER.value;
        resultBean.token = token;
        ResultBean.Data data = new ResultBean.Data();
        data.type = "offer";
        data.sdp = sdp;
        resultBean.data = data;
        String result = JSON.toJSONString(resultBean);
        try {
            if(webSocketClient != null){
                webSocketClient.send(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Local candidates are sent through the same send path as the others; the send is silently
     * skipped when no socket exists.
     */
    public void sendIceCandidate(IceCandidate candidate) {
        ResultBean resultBean = new ResultBean();
        resultBean.timestamp = System.currentTimeMillis();
        resultBean.action = MsgType.CANDIDATA.value;
        resultBean.token = token;
        ResultBean.Data data = new ResultBean.Data();
        data.type = "candidate";
        data.sdpMLineIndex = candidate.sdpMLineIndex;
        data.candidate = candidate.sdp;
        data.sdpMid = candidate.sdpMid;
        resultBean.data = data;
        String result = JSON.toJSONString(resultBean);
        try {
            if(webSocketClient != null){
                webSocketClient.send(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
