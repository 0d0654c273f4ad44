package com.server.cn.media;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.welrarex.core.log.L;

/**
 * Picks the H.264 encoder for the screen stream before capture starts.
 */
public class MediaCodecHelper {
    private static final String TAG = "MediaCodecHelper";
    /**
     * Name of the chosen encoder; null when the device has none.
     */
    public static String sEncoderName;

    /**
     * @param encoderName the encoder to use; empty picks the first H.264 encoder of the device
     */
    public static void initialize(Context context, String encoderName) {
        sEncoderName = TextUtils.isEmpty(encoderName) ? findEncoder(MediaFormat.MIMETYPE_VIDEO_AVC) : encoderName;
        L.i(TAG, "encoder " + sEncoderName);
    }

    private static String findEncoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info.getName();
                }
            }
        }
        return null;
    }
}
