package com.example.evralia_sdk_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evralia.sdk.FlutterCalls;
import com.evralia.sdk.config.EvraliaConfig;
import com.evralia.stubs.InitProxyStarterKt;
import com.evralia.stubs.ShadowEvraLiaProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

    /** Starts initProxy as the Flutter plugin does: the reply, or the failure that ended it. */
    private static Object initProxy(Object... args) {
        Object[] out = {null};
        InitProxyStarterKt.startInitProxy(new ArrayList<>(Arrays.asList(args)), new MethodChannelResult() {
            @Override
            public void success(Object result) {
                out[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                out[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                out[0] = "not implemented";
            }
        }, e -> {
            if (e != null) out[0] = e;
        });
        return out[0];
    }

    @Test
    public void initProxyAnswersWhatTheNativeProxySays() {
        byte[] root = "root-a".getBytes(StandardCharsets.UTF_8);
        assertEquals("OK", initProxy("a", root, 8000, "relay.local", 9000));
        assertEquals("bad listenPort 0", initProxy("b", root, 0, "relay.local", 9000));
        // a wrong shape (the port as text) fails before the native call: no reply
        assertTrue(initProxy("a", root, "8000", "relay.local", 9000) instanceof ClassCastException);
    }

    @Test
    public void focusRelayFollowsTheHostAndIsOffForANewConnection() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        FlutterCalls flutter = new FlutterCalls(host.get());
        assertEquals(true, flutter.call("setHostFocusRelay", map("focusRelayState", true, "sdnId", "a")));
        flutter.call("setHostFocusRelay", map("focusRelayState", true, "sdnId", "b"));
        long a = ShadowEvraLiaProxy.getHandle("a");
        assertTrue(a != ShadowEvraLiaProxy.getHandle("b") && ShadowEvraLiaProxy.getFocusRelay(a) && EvraliaConfig.sIsFocusRelay);
        // a wrong shape: an error reply, nothing changes
        assertEquals("error ClassCastException", flutter.call("setHostFocusRelay", map("focusRelayState", "no", "sdnId", "a")));
        assertTrue(ShadowEvraLiaProxy.getFocusRelay(a));

        assertEquals(true, flutter.call("connectRemoteDesktop", map("peerDeviceCode", "p1", "sdnId", "a",
                "proPort", "9001", "token", "t", "serverEnv", "test", "handle", 5L)));
        assertFalse(ShadowEvraLiaProxy.getFocusRelay(a) || EvraliaConfig.sIsFocusRelay);
        assertTrue(ShadowEvraLiaProxy.getFocusRelay(ShadowEvraLiaProxy.getHandle("b")));
        host.destroy();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
