/*
 * Holds one quality sample: the client's decoded frame rate, receive bit rate, delay and loss
 * rate, the node strategy's frame rate and bit rate limits, a timestamp and per-video encode
 * statistics, plus a token. Each value is a public mutable field with a matching getter and
 * setter, so callers may use either path. clone() copies every field into a new object.
 */
package com.module.qjdesktop.nvstream.jni.bean;

import java.io.Serializable;

/*************************************
 * 用于向服务器上传质量日志
 *************************************/
public class StatictisReportBean implements Serializable, Cloneable {
    // 解码出视频帧帧率
    public int clientReceiveFrameRate;
    // 接收到视频码率
    public int clientReceiveBitRate;
    // 电竞串流延时
    public int clientStreamDelay;
    // 串流丢包率
    public int clientPacketLossRate;
    /**
     * Stored as given, including null or empty; nothing in this class reads or checks it.
     */
    public String token;
    // 节点策略帧率下限
    public int nodeTargetFrameRate;
    // 节点策略动态分层帧率值
    public int nodeDynamicFrameRate;
    // 节点策略码率下限
    public int nodeBitRate;

    // 时间戳
    public long timestamp;

    public int video_index;
    public int video_frame_frequency;
    //平均时延
    public int video_encode_delay_avg;
    //最小时延
    public int video_encode_delay_min;
    //最大时延
    public int video_encode_delay_max;
    /**
     * Held as an int, so a per-second byte count above Integer.MAX_VALUE cannot be represented.
     */
    public int video_per_second_sent_bytes;

    /**
     * Each accessor only reads or writes its matching public field with no checks, so any int,
     * negative or zero included, is stored unchanged.
     */
    public int getVideo_index() {
        return video_index;
    }

    public void setVideo_index(int video_index) {
        this.video_index = video_index;
    }

    public int getVideo_frame_frequency() {
        return video_frame_frequency;
    }

    public void setVideo_frame_frequency(int video_frame_frequency) {
        this.video_frame_frequency = video_frame_frequency;
    }

    public int getVideo_encode_delay_avg() {
        return video_encode_delay_avg;
    }

    public void setVideo_encode_delay_avg(int video_encode_delay_avg) {
        this.video_encode_delay_avg = video_encode_delay_avg;
    }

    public int getVideo_encode_delay_min() {
        return video_encode_delay_min;
    }

    public void setVideo_encode_delay_min(int video_encode_delay_min) {
        this.video_encode_delay_min = video_encode_delay_min;
    }

    public int getVideo_encode_delay_max() {
        return video_encode_delay_max;
    }

    public void setVideo_encode_delay_max(int video_encode_delay_max) {
        this.video_encode_delay_max = video_encode_delay_max;
    }

    public int getVideo_per_second_sent_bytes() {
        return video_per_second_sent_bytes;
    }

    public void setVideo_per_second_sent_bytes(int video_per_second_sent_bytes) {
        this.video_per_second_sent_bytes = video_per_second_sent_bytes;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getClientReceiveFrameRate() {
        return clientReceiveFrameRate;
    }

    public void setClientReceiveFrameRate(int clientReceiveFrameRate) {
        this.clientReceiveFrameRate = clientReceiveFrameRate;
    }

    public int getClientReceiveBitRate() {
        return clientReceiveBitRate;
    }

    public void setClientReceiveBitRate(int clientReceiveBitRate) {
        this.clientReceiveBitRate = clientReceiveBitRate;
    }

    public int getClientStreamDelay() {
        return clientStreamDelay;
    }

    public void setClientStreamDelay(int clientStreamDelay) {
        this.clientStreamDelay = clientStreamDelay;
    }

    public int getClientPacketLossRate() {
        return clientPacketLossRate;
    }

    public void setClientPacketLossRate(int clientPacketLossRate) {
        this.clientPacketLossRate = clientPacketLossRate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getNodeTargetFrameRate() {
        return nodeTargetFrameRate;
    }

    public void setNodeTargetFrameRate(int nodeTargetFrameRate) {
        this.nodeTargetFrameRate = nodeTargetFrameRate;
    }

    public int getNodeDynamicFrameRate() {
        return nodeDynamicFrameRate;
    }

    public void setNodeDynamicFrameRate(int nodeDynamicFrameRate) {
        this.nodeDynamicFrameRate = nodeDynamicFrameRate;
    }

    public int getNodeBitRate() {
        return nodeBitRate;
    }

    public void setNodeBitRate(int nodeBitRate) {
        this.nodeBitRate = nodeBitRate;
    }

    /**
     * Object.clone copies each field. All fields are primitives except token, which is a String
     * and cannot be changed, so sharing it leaves the copy independent of the source.
     */
    @Override
    public StatictisReportBean clone() {
        try {
            return (StatictisReportBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable. Turning it into an error lets
            // clone() drop the checked throws clause from its signature.
            throw new AssertionError();
        }
    }
}
