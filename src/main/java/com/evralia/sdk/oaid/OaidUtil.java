package com.evralia.sdk.oaid;

import android.content.Context;

import com.oaid.provider.OaidProvider;
import com.welrarex.core.log.L;

/**
 * OAID (the device's anonymous advertising id) through the device's OAID identifier service.
 */
public class OaidUtil {
    public static final String TAG = "OaidUtil";

    public interface OaidCallback {
        void onOaid(String oaid);
    }

    /**
     * 加载 OAID 库, once at app start.
     */
    public static void loadLib() {
        OaidProvider.loadLibrary();
    }

    /**
     * The callback gets null when the device has no OAID.
     */
    public void init(Context context, OaidCallback callback) {
        OaidProvider.requestOaid(context, oaid -> {
            L.i(TAG, "oaid", oaid);
            callback.onOaid(oaid);
        });
    }
}
