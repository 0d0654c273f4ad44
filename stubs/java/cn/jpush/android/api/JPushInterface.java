// Stand-in for the JPush client SDK's JPushInterface (the served JPush jar is the server SDK):
// plain, answers no registration id unless a test sets one with setRegistrationID.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile String sRegistrationId;

    public static void setDebugMode(boolean debug) {
    }

    public static void setLbsEnable(Context context, boolean enable) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }

    /** Test hook: the id the push service has registered (null for none). */
    public static void setRegistrationID(String registrationId) {
        sRegistrationId = registrationId;
    }
}
