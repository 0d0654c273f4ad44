package com.ray.webrtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.os.Looper;

import com.evralia.sdk.FlutterCalls;
import com.evralia.stubs.ProjectionConsent;
import com.evralia.stubs.SignallingServer;
import com.ray.webrtc.util.WebRTCEngine;
import com.server.cn.MainActivity;
import com.server.cn.service.InputAccessibilityService;
import com.welrarex.core.util.ControlledProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.DataChannel;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebRtcShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SignallingServer server;
    private PeerConnection peer;
    private FlutterCalls flutter;

    /** openControlledInit, a granted capture, then setWebRtcServerInfo. */
    @Before
    public void connect() throws Exception {
        // Heartbeat every 0.6 s, connection check every 0.3 s.
        System.setProperty("stubs.sleepDivisor", "100");
        PeerConnection.latest = null;
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        flutter = new FlutterCalls(launcher);
        flutter.call("openControlledInit", null);
        ControlledProvider.get().onActivityResult(launcher, 1, Activity.RESULT_OK, ProjectionConsent.accepted());
        server = new SignallingServer("tok").begin();
        flutter.call("setWebRtcServerInfo", "{\"webrtcHost\": \"" + server.url() + "\", \"token\": \"tok\", "
                + "\"iceServers\": [{\"address\": \"stun:stun.test:3478\", \"account\": \"u\", \"password\": \"p\"}]}");
        await(() -> PeerConnection.latest != null);
        peer = PeerConnection.latest;
    }

    @After
    public void release() throws Exception {
        ConnectUtil.getInstance().release();
        server.stop();
        InputAccessibilityService.instance = null;
        flutter.call("stopServices", null);
        System.clearProperty("stubs.sleepDivisor");
    }

    @Test
    public void theShareAnswersThePeerStreamsTakesItsInputAndHangsUp() throws Exception {
        assertTrue(server.received("verify").get(0).contains("\"token\":\"tok\""));
        PeerConnection.IceServer ice = peer.configuration.iceServers.get(0);
        assertEquals(Arrays.asList("stun:stun.test:3478", "u", "p"), Arrays.asList(ice.uri, ice.username, ice.password));
        DataChannel channel = open();
        assertTrue(server.received("sdpAnswer").get(0).contains("m=application"));
        assertTrue(server.received("candidate").get(0).contains("127.0.0.1"));
        assertTrue(peer.remoteCandidates.get(0).sdp.contains("peer.local"));
        await(() -> frame() != null);

        InputAccessibilityService input = Robolectric.setupService(InputAccessibilityService.class);
        InputAccessibilityService.instance = input;
        channel.receive(new byte[]{0x0A, 1, 0, 0, 0, 4});
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(input).getGlobalActionsPerformed());

        server.hangUp();
        await(() -> peer.disposed && channel.closed && server.getConnections().isEmpty());
        Thread.sleep(1000);
        assertEquals(1, server.connections.get());
    }

    @Test
    public void heartbeatsGoOutAndADroppedSocketIsReconnected() throws Exception {
        await(() -> server.heartbeats.get() > 0);
        server.drop();
        await(() -> server.received("verify").size() == 2);
        assertEquals(2, server.connections.get());
    }

    @Test
    public void reconnectsWithinAHeartbeatLeaveOneHeartbeatThread() throws Exception {
        for (int verifies = 2; verifies <= 3; verifies++) {
            int beats = server.heartbeats.get(), reconnected = verifies;
            await(() -> server.heartbeats.get() > beats);
            server.drop();
            await(() -> server.received("verify").size() == reconnected);
        }
        Thread.sleep(700);
        int beats = server.heartbeats.get();
        Thread.sleep(1800);
        assertTrue(server.heartbeats.get() - beats <= 4);
    }

    @Test
    public void clipboardChunksAreJoinedEchoesReturnAndRotationResetsTheCapture() throws Exception {
        DataChannel channel = open();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        channel.receive(new byte[]{18, 0, 0, 0, 5, 0, 0, 1, 'h', 'e', 'l'});
        assertNull(clipboard.getPrimaryClip());
        channel.receive(new byte[]{18, 0, 0, 0, 9, 0, 0, 0, 'l', 'o'});
        channel.receive(new byte[]{18, 0, 0});
        assertNull(clipboard.getPrimaryClip());
        channel.receive(new byte[]{18, 0, 0, 0, 4, 0, 0, 0, 'l', 'o'});
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        channel.receive(new byte[]{15, 1, 2});
        assertArrayEquals(new byte[]{15, 1, 2}, channel.sent.get(channel.sent.size() - 1));

        await(() -> frame() != null && frame().getRotatedWidth() < frame().getRotatedHeight());
        RuntimeEnvironment.setQualifiers("+land");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        await(() -> Arrays.equals(new byte[]{(byte) 0xC7, 1}, channel.sent.get(channel.sent.size() - 1)));
        assertTrue(frame().getRotatedWidth() > frame().getRotatedHeight());
    }

    @Test
    public void afterARotationSetEncodingScalesAndCapsTheVideoSender() throws Exception {
        DataChannel channel = open();
        RuntimeEnvironment.setQualifiers("+land");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        await(() -> !channel.sent.isEmpty());
        WebRTCEngine engine = ReflectionHelpers.getField(ConnectUtil.getInstance(), "webRTCEngine");
        engine.setEncoding(500000, 2.0);
        for (RtpSender sender : peer.getSenders()) {
            RtpParameters.Encoding encoding = sender.getParameters().encodings.get(0);
            boolean video = sender.trackId.equals("ARDAMSv0");
            assertEquals(video ? 2.0 : null, encoding.scaleResolutionDownBy);
            assertEquals(video ? Integer.valueOf(500000) : null, encoding.maxBitrateBps);
        }
    }

    @Test
    public void aShareAfterAHangUpCapturesWithTheHelperTheNextHangUpReleases() throws Exception {
        server.hangUp();
        await(() -> peer.disposed && server.getConnections().isEmpty());
        flutter.call("setWebRtcServerInfo", "{\"webrtcHost\": \"" + server.url() + "\", \"token\": \"tok\", \"iceServers\": []}");
        await(() -> PeerConnection.latest != peer && PeerConnection.latest.localStreams.size() == 2);
        WebRTCEngine engine = ReflectionHelpers.getField(ConnectUtil.getInstance(), "webRTCEngine");
        SurfaceTextureHelper helper = ReflectionHelpers.getField(engine, "surfaceTextureHelper");
        server.hangUp();
        await(() -> helper.disposed);
    }

    /** The peer's offer and candidate open the data channel. */
    private DataChannel open() throws Exception {
        server.offer();
        await(() -> !server.received("sdpAnswer").isEmpty());
        server.candidate();
        await(() -> peer.dataChannel != null);
        return peer.dataChannel;
    }

    private VideoFrame frame() {
        synchronized (peer.localStreams) {
            for (MediaStream stream : peer.localStreams) {
                if (!stream.videoTracks.isEmpty()) return stream.videoTracks.get(0).lastFrame;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
