package org.webrtc;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's hardware encoder factory. It lives in org.webrtc to reach the library's
 * package-private HardwareVideoEncoder. It offers the codecs this device has a hardware encoder for
 * (VP8, VP9, H264; H264 high profile first when enabled) and creates the encoder for the one asked.
 */
public class MyHardwareVideoEncoderFactory implements VideoEncoderFactory {
    private static final String[][] CODECS = {
            {"VP8", "video/x-vnd.on2.vp8"}, {"VP9", "video/x-vnd.on2.vp9"}, {"H264", "video/avc"}};

    private final EglBase.Context sharedContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;

    public MyHardwareVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                         boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo input) {
        for (String[] codec : CODECS) {
            if (codec[0].equalsIgnoreCase(input.name)) {
                MediaCodecInfo info = findEncoder(codec[1]);
                return info == null ? null : new HardwareVideoEncoder(info.getName(), codec[0], input.params, sharedContext);
            }
        }
        return null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        List<VideoCodecInfo> infos = new ArrayList<>();
        for (String[] codec : CODECS) {
            if (findEncoder(codec[1]) == null) {
                continue;
            }
            if (codec[0].equals("H264")) {
                if (enableH264HighProfile) {
                    infos.add(new VideoCodecInfo("H264", h264Params("640c1f")));
                }
                infos.add(new VideoCodecInfo("H264", h264Params("42e01f")));
            } else {
                infos.add(new VideoCodecInfo(codec[0], new HashMap<>()));
            }
        }
        return infos.toArray(new VideoCodecInfo[0]);
    }

    private static Map<String, String> h264Params(String profileLevelId) {
        Map<String, String> params = new HashMap<>();
        params.put("profile-level-id", profileLevelId);
        params.put("packetization-mode", "1");
        return params;
    }

    /**
     * The first hardware encoder of this device for the mime type; Intel's VP8 encoder only when
     * enabled.
     */
    private MediaCodecInfo findEncoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder() || !info.isHardwareAccelerated()
                    || (info.getName().startsWith("OMX.Intel.") && mime.endsWith("vp8") && !enableIntelVp8Encoder)) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info;
                }
            }
        }
        return null;
    }
}
