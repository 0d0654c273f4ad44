package com.ray.webrtc.util;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.webrtc.EglBase;
import org.webrtc.MyHardwareVideoEncoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;

/**
 * Encoder factory that delegates to the hardware encoder factory.
 */
public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
  private final VideoEncoderFactory hardwareVideoEncoderFactory;
  /**
   * Holds only the most recently created encoder; each createEncoder call replaces it.
   */
  private VideoEncoder videoEncoder;

  /**
   * Only the hardware encoder factory is used; the flags are passed straight to it.
   */
  public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    this.hardwareVideoEncoderFactory = new MyHardwareVideoEncoderFactory(eglContext, enableIntelVp8Encoder, enableH264HighProfile);
  }

  @Override
  public VideoEncoder createEncoder(VideoCodecInfo info) {
    videoEncoder =  hardwareVideoEncoderFactory.createEncoder(info);
    return videoEncoder;
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    // A LinkedHashSet drops equal duplicates while keeping the hardware factory's order, which
    // lists the preferred codecs first.
    LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<VideoCodecInfo>();

    supportedCodecInfos.addAll(Arrays.asList(hardwareVideoEncoderFactory.getSupportedCodecs()));

    return supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
  }

}
