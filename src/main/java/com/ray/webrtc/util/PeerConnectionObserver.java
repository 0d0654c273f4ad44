package com.ray.webrtc.util;

import com.welrarex.core.log.L;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

/**
 * Peer connection callbacks, mostly logging only. Candidates, streams and data channels reported
 * here are not used further in this class.
 */
public class PeerConnectionObserver
        implements PeerConnection.Observer {

    private final String TAG = "PeerConnectionObserver";
    private DateChannelObserver channelObserver;
    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        L.i(TAG, "onSignalingChange : " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        L.i(TAG, "onIceConnectionChange : " + iceConnectionState);
        // CONNECTED and DISCONNECTED are only logged; no reconnect or teardown starts from here.
        if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED){
            L.i(TAG, "连接成功");


        }else if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
            L.i(TAG, "断开连接");

        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        L.i(TAG, "onIceConnectionReceivingChange : " + b);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        L.i(TAG, "onIceGatheringChange : " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // This prints the array identity, not the candidates.
        L.i(TAG, "onIceCandidatesRemoved : " + iceCandidates.toString());
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        L.i(TAG, "onRemoveStream : " + mediaStream.toString());
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        L.i(TAG, "onDataChannel : " + dataChannel.label());

    }

    @Override
    public void onRenegotiationNeeded() {
        L.i(TAG, "onRenegotiationNeeded : ");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        L.i(TAG, "onAddTrack : ");
    }

    /**
     * Held so other code can fetch the data channel observer; this class never calls it.
     */
    public void setChannelObserver(DateChannelObserver channelObserver) {
        this.channelObserver = channelObserver;
    }

    public DateChannelObserver getChannelObserver() {
        return channelObserver;
    }
}
