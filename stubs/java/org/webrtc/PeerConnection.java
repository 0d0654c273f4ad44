// Stands in for the native WebRTC library (org.webrtc): a peer connection. It keeps its descriptions and
// local streams, writes an offer or answer from what it has, reports one host candidate once its local
// description is set, counts as connected once both descriptions and a remote candidate are in, and then
// opens the data channel the remote offer asked for. Observers are called on one signalling thread, as
// the real engine does. Public fields and `latest` are for tests.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PeerConnection {

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        @Deprecated
        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final Executor SIGNALING = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });
    /** The peer connection created last. */
    public static volatile PeerConnection latest;

    public final RTCConfiguration configuration;
    private final Observer observer;
    private final VideoEncoderFactory encoderFactory;
    public final List<MediaStream> localStreams = Collections.synchronizedList(new ArrayList<>());
    public final List<IceCandidate> remoteCandidates = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, RtpSender> senders = new HashMap<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    public volatile IceConnectionState iceConnectionState = IceConnectionState.NEW;
    public volatile DataChannel dataChannel;
    public volatile int maxBitrateBps;
    public volatile boolean disposed;

    PeerConnection(RTCConfiguration configuration, Observer observer, VideoEncoderFactory encoderFactory) {
        this.configuration = configuration;
        this.observer = observer;
        this.encoderFactory = encoderFactory;
        latest = this;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        run(() -> {
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            connectWhenReady();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        run(() -> {
            sdpObserver.onSetSuccess();
            connectWhenReady();
        });
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(false))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> {
            SessionDescription offer = remoteDescription;
            if (offer == null || offer.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("no remote offer to answer");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                    sdp(offer.description.contains("m=application"))));
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
        run(this::connectWhenReady);
        return true;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public boolean setBitrate(Integer min, Integer current, Integer max) {
        maxBitrateBps = max;
        return true;
    }

    /** One sender per local track, audio before video in the order the streams were added. */
    public List<RtpSender> getSenders() {
        List<RtpSender> list = new ArrayList<>();
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                for (AudioTrack track : stream.audioTracks) {
                    list.add(sender(track.id()));
                }
                for (VideoTrack track : stream.videoTracks) {
                    list.add(sender(track.id()));
                }
            }
        }
        return list;
    }

    public void dispose() {
        disposed = true;
        iceConnectionState = IceConnectionState.CLOSED;
        if (dataChannel != null) {
            dataChannel.close();
        }
    }

    private synchronized RtpSender sender(String trackId) {
        RtpSender sender = senders.get(trackId);
        if (sender == null) {
            sender = new RtpSender(trackId);
            senders.put(trackId, sender);
        }
        return sender;
    }

    private void run(Runnable task) {
        SIGNALING.execute(() -> {
            if (!disposed) {
                task.run();
            }
        });
    }

    private void connectWhenReady() {
        if (iceConnectionState != IceConnectionState.NEW || localDescription == null
                || remoteDescription == null || remoteCandidates.isEmpty()) {
            return;
        }
        iceConnectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        if (remoteDescription.type == SessionDescription.Type.OFFER
                && remoteDescription.description.contains("m=application")) {
            dataChannel = new DataChannel("data");
            observer.onDataChannel(dataChannel);
        }
    }

    /** The SDP text: one media section per local track, then the data channel section if asked for. */
    private String sdp(boolean withData) {
        StringBuilder s = new StringBuilder("v=0\r\no=- " + System.identityHashCode(this)
                + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                for (AudioTrack track : stream.audioTracks) {
                    s.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:").append(mid++)
                            .append("\r\na=rtpmap:111 opus/48000/2\r\na=msid:").append(stream.id)
                            .append(' ').append(track.id()).append("\r\n");
                }
                for (VideoTrack track : stream.videoTracks) {
                    VideoCodecInfo[] codecs = encoderFactory == null ? new VideoCodecInfo[0] : encoderFactory.getSupportedCodecs();
                    StringBuilder maps = new StringBuilder();
                    s.append("m=video 9 UDP/TLS/RTP/SAVPF");
                    for (int i = 0; i < codecs.length; i++) {
                        s.append(' ').append(96 + i);
                        maps.append("a=rtpmap:").append(96 + i).append(' ').append(codecs[i].name).append("/90000\r\n");
                    }
                    s.append("\r\na=mid:").append(mid++).append("\r\n").append(maps)
                            .append("a=msid:").append(stream.id).append(' ').append(track.id()).append("\r\n");
                }
            }
        }
        if (withData) {
            s.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:").append(mid).append("\r\n");
        }
        return s.toString();
    }
}
