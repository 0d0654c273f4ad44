package com.zalbero.sdk.cn.config.bean;

/**
 * Video and audio settings of a session.
 */
public class StreamConf {
    private int bitrate;
    private int fps;
    private boolean autoBitrate;
    private boolean useH265;
    private int connectProtocol;
    private boolean sendAudio;
    private boolean testSpeed;
    private int vedioWidth;
    private int vedioHeight;
    private int minBitValue;
    private int maxBitValue;
    private boolean hardDecode;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    // Kotlin writes autoBitrate, Java reads isAutoBitrate: both name the same value.
    public boolean getAutoBitrate() {
        return autoBitrate;
    }

    public boolean isAutoBitrate() {
        return autoBitrate;
    }

    public void setAutoBitrate(boolean autoBitrate) {
        this.autoBitrate = autoBitrate;
    }

    public boolean isUseH265() {
        return useH265;
    }

    public void setUseH265(boolean useH265) {
        this.useH265 = useH265;
    }

    public int getConnectProtocol() {
        return connectProtocol;
    }

    public void setConnectProtocol(int connectProtocol) {
        this.connectProtocol = connectProtocol;
    }

    public boolean isSendAudio() {
        return sendAudio;
    }

    public void setSendAudio(boolean sendAudio) {
        this.sendAudio = sendAudio;
    }

    public boolean isTestSpeed() {
        return testSpeed;
    }

    public int getVedioWidth() {
        return vedioWidth;
    }

    public int getVedioHeight() {
        return vedioHeight;
    }

    public int getMinBitValue() {
        return minBitValue;
    }

    public void setMinBitValue(int minBitValue) {
        this.minBitValue = minBitValue;
    }

    public int getMaxBitValue() {
        return maxBitValue;
    }

    public void setMaxBitValue(int maxBitValue) {
        this.maxBitValue = maxBitValue;
    }

    public boolean isHardDecode() {
        return hardDecode;
    }

    public void setHardDecode(boolean hardDecode) {
        this.hardDecode = hardDecode;
    }
}
