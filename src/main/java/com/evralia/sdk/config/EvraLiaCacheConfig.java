/*
 * Persists the three RayConfig auto-bitrate fields to SP and reads them back; when nothing was
 * saved, initAutoBitrate falls back to auto-bitrate off, a minimum of 1000 and a maximum of 10000.
 */
package com.evralia.sdk.config;

import com.zalbero.sdk.cn.config.RayConfig;
import com.welrarex.core.cache.SP;

public class EvraLiaCacheConfig {

    public static void saveAutoBitrate() {
        SP.setBoolean("autoBitrate",RayConfig.autoBitrate);
        SP.save("minBitValue",RayConfig.minBitValue);
        SP.save("maxBitValue",RayConfig.maxBitValue);

    }


    public static void initAutoBitrate() {
        RayConfig.autoBitrate =  SP.getBoolean("autoBitrate",false);
        RayConfig.minBitValue = SP.getInt("minBitValue", 1000);
        RayConfig.maxBitValue = SP.getInt("maxBitValue", 10000);
    }

}
