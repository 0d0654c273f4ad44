// Stands in for the WebRTC signalling server that com.ray.webrtc.ConnectUtil talks to: a small WebSocket
// server on loopback (any path). It asks each new socket to `verify`, accepts the socket whose token
// matches and sends it `ready` (a wrong token closes the socket), relays sdpOffer, sdpAnswer, candidate
// and hangUp between the verified sockets, and counts heartbeats. A test or the Flutter host starts it
// on an ephemeral port, puts url() as "webrtcHost" in the app's JSON, may play the remote peer (offer,
// candidate), and may send hangUp or drop the sockets. Everything it receives is kept in order.
package com.evralia.stubs;

import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SignallingServer extends WebSocketServer {
    private final String token;
    private final Set<WebSocket> verified = ConcurrentHashMap.newKeySet();
    private final CountDownLatch started = new CountDownLatch(1);
    /** Every message received but heartbeats, as sent. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final AtomicInteger heartbeats = new AtomicInteger();
    /** Sockets opened so far, counting reconnects. */
    public final AtomicInteger connections = new AtomicInteger();

    public SignallingServer(String token) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.token = token;
        setReuseAddr(true);
        setDaemon(true);
    }

    /** Starts the server and waits until it listens. */
    public SignallingServer begin() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("signalling server did not start");
        }
        return this;
    }

    /** The value for the app's "webrtcHost". */
    public String url() {
        return "ws://" + getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        connections.incrementAndGet();
        conn.send(message("verify"));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject json = JSONObject.parseObject(text);
        String action = json.getString("action");
        if (!"heartbeat".equals(action)) {
            received.add(text);
        }
        if ("verify".equals(action)) {
            if (token.equals(json.getString("token"))) {
                verified.add(conn);
                conn.send(message("ready"));
            } else {
                conn.close(CloseFrame.POLICY_VALIDATION, "wrong token");
            }
        } else if (!verified.contains(conn)) {
            conn.close(CloseFrame.POLICY_VALIDATION, "not verified");
        } else if ("heartbeat".equals(action)) {
            heartbeats.incrementAndGet();
        } else if ("sdpOffer".equals(action) || "sdpAnswer".equals(action)
                || "candidate".equals(action) || "hangUp".equals(action)) {
            for (WebSocket other : verified) {
                if (other != conn) {
                    other.send(text);
                }
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        verified.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    /** Sends a message to every verified socket, as the other end would (e.g. an sdpOffer). */
    public void sendToAll(String text) {
        for (WebSocket conn : verified) {
            conn.send(text);
        }
    }

    /** The remote peer's offer, with audio, video and the data channel it opens. */
    public void offer() {
        JSONObject data = new JSONObject();
        data.put("type", "offer");
        data.put("sdp", "v=0\r\no=- 1 2 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nm=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
        sendToAll(message("sdpOffer", data));
    }

    /** One ICE candidate of the remote peer. */
    public void candidate() {
        JSONObject data = new JSONObject();
        data.put("sdpMid", "0");
        data.put("sdpMLineIndex", 0);
        data.put("candidate", "candidate:2 1 udp 2122260223 peer.local 9 typ host");
        sendToAll(message("candidate", data));
    }

    /** Tells every verified socket to hang up. */
    public void hangUp() {
        sendToAll(message("hangUp"));
    }

    /** Drops every socket without a closing handshake. */
    public void drop() {
        for (WebSocket conn : getConnections()) {
            conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped");
        }
    }

    /** The received messages with this action, in order. */
    public List<String> received(String action) {
        List<String> list = new ArrayList<>();
        synchronized (received) {
            for (String text : received) {
                if (action.equals(JSONObject.parseObject(text).getString("action"))) {
                    list.add(text);
                }
            }
        }
        return list;
    }

    private static String message(String action) {
        return message(action, null);
    }

    private static String message(String action, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("action", action);
        if (data != null) json.put("data", data);
        json.put("timestamp", System.currentTimeMillis());
        return json.toJSONString();
    }
}
