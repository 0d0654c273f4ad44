// Stand-in for the device's OAID identifier service SDK (a device service, absent on a JVM):
// answers no id unless a test sets one with setOaid.
package com.oaid.provider;

import android.content.Context;

public class OaidProvider {
    private static volatile String sOaid;

    public interface Listener {
        void onResult(String oaid);
    }

    /** The SDK loads its native part here; this stand-in has none. */
    public static void loadLibrary() {
    }

    public static void requestOaid(Context context, Listener listener) {
        listener.onResult(sOaid);
    }

    /** Test hook: the id the device answers (null for none). */
    public static void setOaid(String oaid) {
        sOaid = oaid;
    }
}
