// Stands in for the native proxy library evraliaAll behind com.example.evralia_sdk_flutter.EvraLiaProxy:
// a Robolectric shadow of its static initialiser (which loads the library) and of the natives the app calls.
package com.evralia.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One handle per sdnId, the connected callback on a new connection, and the focus relay setting
 * kept per handle. Each call is also recorded as one line "name key=value ..." in {@link #calls}.
 */
@Implements(className = ShadowEvraLiaProxy.PROXY)
public class ShadowEvraLiaProxy {
    static final String PROXY = "com.example.evralia_sdk_flutter.EvraLiaProxy";
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private static final Map<String, Long> sHandles = new HashMap<>();
    private static final Map<Long, Boolean> sFocusRelay = new HashMap<>();

    @RealObject
    private Object mProxy;

    /**
     * The real initialiser also creates the companion object, which initProxy is called on.
     */
    @Implementation
    protected static void __staticInitializer__() {
        ClassLoader loader = ShadowEvraLiaProxy.class.getClassLoader();
        Object companion = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(loader, PROXY + "$Companion"));
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, PROXY), "Companion", companion);
    }

    @Implementation
    protected long createNewConnection(String sdnId, boolean isCaptureStream) {
        Long handle = sHandles.get(sdnId);
        if (handle == null) {
            handle = (long) sHandles.size() + 1;
            sHandles.put(sdnId, handle);
            ReflectionHelpers.callInstanceMethod(mProxy, "onConnectedCallback",
                    ClassParameter.from(long.class, handle), ClassParameter.from(int.class, 0),
                    ClassParameter.from(boolean.class, isCaptureStream), ClassParameter.from(String.class, sdnId));
        }
        calls.add("createNewConnection sdnId=" + sdnId + " handle=" + handle);
        return handle;
    }

    @Implementation
    protected void setFocusRelay(long handle, boolean isEnable) {
        calls.add("setFocusRelay handle=" + handle + " isEnable=" + isEnable);
        sFocusRelay.put(handle, isEnable);
    }

    /** The handle given to sdnId, or null if none was made. */
    public static Long getHandle(String sdnId) {
        return sHandles.get(sdnId);
    }

    /** The last focus relay setting of a handle, or null if never set. */
    public static Boolean getFocusRelay(long handle) {
        return sFocusRelay.get(handle);
    }

    @Resetter
    public static void reset() {
        sHandles.clear();
        sFocusRelay.clear();
        calls.clear();
    }

    /**
     * initProxy is declared in the companion object without @JvmStatic, so it is a native of
     * EvraLiaProxy$Companion. It answers "OK" for well-formed arguments, else the fault.
     */
    @Implements(className = PROXY + "$Companion")
    public static class ShadowCompanion {
        @Implementation
        protected String initProxy(String logPath, byte[] rootSdnInfo, int listenPort, String tcpRelayServer,
                int tcpRelayPort) {
            String answer = answer(logPath, rootSdnInfo, listenPort, tcpRelayServer, tcpRelayPort);
            calls.add("initProxy logPath=" + logPath + " listenPort=" + listenPort + " relay=" + tcpRelayServer
                    + ":" + tcpRelayPort + " answer=" + answer);
            return answer;
        }

        private static String answer(String logPath, byte[] rootSdnInfo, int listenPort, String tcpRelayServer,
                int tcpRelayPort) {
            if (logPath == null || logPath.isEmpty()) return "empty logPath";
            if (rootSdnInfo == null || rootSdnInfo.length == 0) return "empty rootSdnInfo";
            if (listenPort <= 0 || listenPort > 65535) return "bad listenPort " + listenPort;
            if (tcpRelayServer == null || tcpRelayServer.isEmpty()) return "empty tcpRelayServer";
            if (tcpRelayPort <= 0 || tcpRelayPort > 65535) return "bad tcpRelayPort " + tcpRelayPort;
            return "OK";
        }
    }
}
