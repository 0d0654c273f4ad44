package com.evralia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evralia.sdk.utils.StaticData;
import com.evralia.stubs.ShadowQdpBigger;
import com.module.qjdesktop.nvstream.jni.QdpBigger;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;
import com.zalbero.sdk.cn.view.event.TouchEventView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DesktopSessionTest {
    private static final String CHOSEN = "{\"selectedBitrate\":5000,\"selectedFramerate\":60,\"interactionMode\":";
    private FlutterCalls flutter;
    private ActivityController<DesktopActivity> session;

    @Before
    public void setUp() {
        ShadowQdpBigger.reset();
        flutter = new FlutterCalls(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        if (session != null) session.destroy();
        ShadowQdpBigger.reset();
        StaticData.isProUser = false;
        RayConfig.serverType = ServerType.WIN;
    }

    /** The session map Flutter sends; typeIndex 0 Windows, 2 Mac; interactionMode 0 touch, 1 mouse. */
    public static Map<String, Object> sessionMap(int proPort, int typeIndex, String settings) {
        Object[] kv = {"peerDeviceCode", "p1", "sdnId", "sdn-a", "proPort", proPort, "localProxyPort", 45002,
                "token", "tok", "serverEnv", "test", "handle", 7L, "typeIndex", typeIndex, "internalData", "in",
                "userConnectSettings", settings};
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Connects as Flutter does and opens the session screen it started, if any. */
    public static ActivityController<DesktopActivity> connect(FlutterCalls flutter, Map<String, Object> map) {
        assertEquals(true, flutter.call("connectRemoteDesktop", map));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : Robolectric.buildActivity(DesktopActivity.class, started).setup();
    }

    public static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static String last(String name) {
        List<String> c = ShadowQdpBigger.calls(name);
        return c.isEmpty() ? null : c.get(c.size() - 1);
    }

    @Test
    public void connectOpensTheSessionAndTheStreamConnectsThroughTheGateway() {
        flutter.call("notifyUserLevelChange", 1);
        session = connect(flutter, sessionMap(45001, 0, CHOSEN + "0}"));
        assertEquals("startConnection gateway=127.0.0.1:45002 server=127.0.0.1:45001 protocol=2 authMode=1"
                + " fps=60 bitrate=5000 size=470x320 h265=false isEvraLia=true internalData=in"
                + " reconnect=10x3000 audioCount=2 serverType=0", last("startConnection"));
        assertTrue(QdpBigger.isConnect);
        // the touch mode holds on Windows
        assertTrue(RayConfig.isTouchType);

        flutter.call("manualDisconnect", null);
        assertEquals("stop", last("stop"));
        assertFalse(QdpBigger.isConnect);
        assertTrue(session.get().isFinishing());
    }

    @Test
    public void settingsPermissionAndServerTypeShapeTheConnection() {
        // proPort 0 starts nothing
        assertNull(connect(flutter, sessionMap(0, 0, "")));
        assertTrue(ShadowQdpBigger.calls.isEmpty());

        // a free user on a Mac in mouse mode: the free caps replace the chosen 60 fps and 5000
        flutter.call("notifyUserLevelChange", 2);
        session = connect(flutter, sessionMap(45001, 2, CHOSEN + "1}"));
        Object[] c = ShadowQdpBigger.connection;
        assertEquals("[30, 1000, 2]", Arrays.asList(c[12], c[13], c[24]).toString());
        assertFalse(RayConfig.isTouchType);
    }

    @Test
    public void sessionCommandsReachTheEngineAndTheScreen() {
        session = connect(flutter, sessionMap(45001, 0, ""));
        DesktopActivity activity = session.get();
        flutter.call("resetPoxyPort", list("sdn-a", "46001"));
        flutter.call("resetPoxyPort", list("other", "46002"));
        assertSame(FlutterCalls.NO_REPLY, flutter.call("resetPoxyPort", list("", "46003")));
        assertEquals("[resetGateway gateway=127.0.0.1:46001]", ShadowQdpBigger.calls("resetGateway").toString());
        assertEquals(46001, RayConfig.gatewayPort);

        TouchEventView screen = activity.findViewById(R.id.desktop_screen);
        View shortcuts = activity.findViewById(R.id.desktop_shortcuts);
        flutter.call("controlSwitch", list(true, false, null, false));
        assertEquals("setControlDataSwitch voice=[1] mouseKeyboard=[0] clipboard=[] touch=[]", last("setControlDataSwitch"));
        assertFalse(screen.isInputEnable());
        assertEquals(View.GONE, shortcuts.getVisibility());
        flutter.call("controlSwitch", list(null, true, true, true));
        assertEquals("setControlDataSwitch voice=[] mouseKeyboard=[1] clipboard=[1] touch=[]", last("setControlDataSwitch"));
        assertTrue(screen.isInputEnable());
        assertEquals(View.VISIBLE, shortcuts.getVisibility());

        flutter.call("alertConnectCountLimited", null);
        assertEquals(activity.getString(R.string.desktop_connect_count_limited), ShadowToast.getTextOfLatestToast());
        flutter.call("closeRemoteControllerMethod", list(3, "kicked"));
        assertEquals(activity.getString(R.string.desktop_session_closed, 3), ShadowToast.getTextOfLatestToast());
        assertEquals("stop", last("stop"));
        assertTrue(activity.isFinishing());
    }
}
