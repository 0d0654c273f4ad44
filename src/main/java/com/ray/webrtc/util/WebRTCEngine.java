package com.ray.webrtc.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ray.webrtc.ConnectUtil;
import com.ray.webrtc.config.WebrtcConfig;
import com.welrarex.core.log.L;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MyHardwareVideoEncoderFactory;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class WebRTCEngine {
    private static final int FPS = 30;
    private static final String TAG = "WebRTCEngine";
    private final List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    private PeerConnectionFactory _factory;
    private MediaStream _localStream;
    private MediaStream _localAudioStream;
    private AudioSource audioSource;
    private AudioTrack _localAudioTrack;
    private VideoCapturer captureAndroid;
    private VideoSource videoSource;
    private PeerConnection peerConnection;
    private DataChannel mChannel;


    private SurfaceViewRenderer localRenderer;
    private ProxyVideoSink localSink;
    private int width;
    private int height;

    private ConnectUtil connectUtil;

    private VideoEncoderFactory encoderFactory;


    private SurfaceTextureHelper surfaceTextureHelper;

    public WebRTCEngine(Context mContext, EglBase mRootEglBase, SurfaceTextureHelper surfaceTextureHelper) {
        this.mContext = mContext;
        this.mRootEglBase = mRootEglBase;
        this.surfaceTextureHelper = surfaceTextureHelper;

        // WebrtcConfig.ices holds one server entry or several separated by '|'. If it is empty,
        // the configuration has no ICE servers.
        if (!TextUtils.isEmpty(WebrtcConfig.ices)) {
            if (WebrtcConfig.ices.contains("|")) {
                String[] ices = WebrtcConfig.ices.split("\\|");
                for (String server : ices) {
                    addServer(server);
                }
            } else {
                addServer(WebrtcConfig.ices);
            }
        }

        _factory = createConnectionFactory();
    }

    public void setConnectUtil(ConnectUtil connectUtil) {
        this.connectUtil = connectUtil;
    }

    public static final String VIDEO_CODEC_H264 = "H264";

    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";

    private final PeerConnectionObserver connectionObserver = new PeerConnectionObserver() {
        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            super.onIceGatheringChange(iceGatheringState);
            // ICE gathering has finished, so every pending callback and message on the shared
            // handler is cleared before capture is started on it. Anything else queued on that
            // handler is dropped too.
            if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                WebrtcConfig.handler.removeCallbacksAndMessages(null);
                WebrtcConfig.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startPreview();
                    }
                });
            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            super.onIceConnectionChange(iceConnectionState);

            // A disconnect tears down the whole session, including the peer connection and data
            // channel, not just the capture. The teardown runs on the handler that starts capture,
            // since the peer connection cannot be disposed from its own callback.
            if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                WebrtcConfig.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopPreview();
                    }
                });
            }

        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            super.onIceCandidate(iceCandidate);

            // Candidates produced before a ConnectUtil is set are not queued. They are lost.
            if (connectUtil != null) {
                connectUtil.sendIceCandidate(iceCandidate);
            }

        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            // The data channel is opened by the remote side. Its observer is the one passed to
            // createPeerConnection, so that call must come first.
            mChannel = dataChannel;
            mChannel.registerObserver(connectionObserver.getChannelObserver());
        }

    };

    private Context mContext;
    private EglBase mRootEglBase;

    /**
     * Expects "uri@username:password". Entries without '@', or without ':' after the '@', are
     * skipped without any notice. Extra ':' or '@' segments beyond the first split are ignored.
     */
    private void addServer(String server) {
        if (server.contains("@")) {
            String[] uriAndCredentials = server.split("@");
            if (uriAndCredentials[1].contains(":")) {
                String[] userAndPassword = uriAndCredentials[1].split(":", -1);

                PeerConnection.IceServer iceServer = new PeerConnection.IceServer(uriAndCredentials[0], userAndPassword[0], userAndPassword[1]);
                iceServers.add(iceServer);
            }
        }
    }


    /**
     * Only the first call builds the connection and local streams. Later calls return the existing
     * connection and ignore both data and channelObserver.
     */
    public PeerConnection createPeerConnection(Intent data, DateChannelObserver channelObserver) {
        if (peerConnection == null) {
            connectionObserver.setChannelObserver(channelObserver);
            PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
            peerConnection = _factory.createPeerConnection(configuration, connectionObserver);
            createLocalStream(peerConnection, data);
        }
        // This also silences native WebRTC debug logging on every call, even when the connection
        // already existed.
        Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);
        return peerConnection;
    }

    /**
     * Sent as a binary message. Calls made while no channel has been received are silently
     * discarded.
     */
    public void sendData(byte[] data) {
        if (mChannel != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, true);
            mChannel.send(buffer);
        }
    }

    /**
     * The buffer is taken to be in write mode. flip makes its written bytes readable. For example,
     * after 5 bytes are written, position 5 becomes limit 5 and position 0, so 5 bytes are copied.
     * The cast to Buffer binds the call to Buffer.flip across Java versions.
     */
    public void sendData(DataChannel.Buffer buffer) {
        if (mChannel != null) {
            ByteBuffer byteBuffer = buffer.data;
            ((Buffer) byteBuffer).flip();
            int length = byteBuffer.limit() - byteBuffer.position();
            byte[] bytes = new byte[length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = byteBuffer.get();
            }
            sendData(bytes);
        }
    }


    /**
     * This needs a capturer from createLocalStream. It returns null when there is none or when
     * capture fails to start. The renderer is released on those failure paths.
     */
    public View startPreview() {
        if (mRootEglBase != null && captureAndroid != null) {
            localRenderer = new SurfaceViewRenderer(mContext);
            localRenderer.init(mRootEglBase.getEglBaseContext(), null);
            localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            localRenderer.setMirror(true);
            localRenderer.setZOrderMediaOverlay(false);

            localSink = new ProxyVideoSink();
            localSink.setTarget(localRenderer);

            // The sink is attached only when the local stream actually holds a video track.
            if (_localStream.videoTracks.size() > 0 && _localStream.videoTracks.get(0) != null) {

                _localStream.videoTracks.get(0).addSink(localSink);
            }
            if (captureAndroid == null) {
                localRenderer.release();
                return null;
            }

            L.i(TAG, "startCapture :  width=" + width + " height=" + height);
            try {
                captureAndroid.startCapture(width, height, FPS);
            } catch (Exception e) {
                localRenderer.release();
                L.i(TAG, "startCapture :  e=" + e.getMessage());
                return null;
            }
            return localRenderer;
        }
        return null;
    }

    /**
     * All teardown runs only while a capturer exists, so a second call only logs. Capture is
     * stopped before the sources and streams it feeds are disposed.
     */
    public void stopPreview() {
        L.i(TAG, "stopPreview start");
        if (captureAndroid != null) {
            try {
                captureAndroid.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            captureAndroid.dispose();
            captureAndroid = null;

            L.i(TAG, "1111");

            if (peerConnection != null) {
                // Streams are removed before the connection is disposed. The streams themselves
                // are disposed further down.
                peerConnection.removeStream(_localStream);
                peerConnection.removeStream(_localAudioStream);

                peerConnection.dispose();
                peerConnection = null;
            }

            if (mChannel != null) {
                mChannel.unregisterObserver();
                mChannel.close();
                mChannel.dispose();
                mChannel = null;
            }

            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }

            // The helper may have come from the caller, so it is only stopped here, not disposed.
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.stopListening();
            }
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }

            if (_localAudioStream != null) {
                _localAudioStream.dispose();
                _localAudioStream = null;
            }

            if (_localStream != null) {
                _localStream.dispose();
                _localStream = null;
            }
            if (localRenderer != null) {
                localRenderer.clearImage();
                localRenderer.release();
            }
        }
        L.i(TAG, "stopPreview end");
    }


    /**
     * PeerConnectionFactory.initialize must run before the factory builder is used. Native logging
     * is set to LS_NONE here as well.
     */
    private PeerConnectionFactory createConnectionFactory() {
        PeerConnectionFactory.InitializationOptions.Builder builder =
                PeerConnectionFactory.InitializationOptions.builder(mContext.getApplicationContext());
        builder.setInjectableLogger(null, Logging.Severity.LS_NONE);
        PeerConnectionFactory.InitializationOptions initializationOptions = builder.createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // Encoder and decoder share the root EGL context, which must be non-null before the
        // constructor reaches this call.
        encoderFactory = new MyHardwareVideoEncoderFactory(mRootEglBase.getEglBaseContext(),
                true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(mRootEglBase.getEglBaseContext());

        AudioDeviceModule adm = JavaAudioDeviceModule.builder(mContext)
                .setAudioSource(MediaRecorder.AudioSource.REMOTE_SUBMIX)
                .createAudioDeviceModule();

        return PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
    }

    /**
     * The capture format changes only when the configured size differs from the current one. The
     * streams are then removed and re-added, audio first as in createLocalStream, so the connection
     * picks up the current tracks. Any failure, including no connection yet, is only printed.
     */
    public void resetCapture() {
        try {
            if (width != WebrtcConfig.vedioWidth || height != WebrtcConfig.vedioHeight) {
                width = WebrtcConfig.vedioWidth;
                height = WebrtcConfig.vedioHeight;
                L.i(TAG, "视频分辨率改变::");
                captureAndroid.changeCaptureFormat(width, height, FPS);
            }
            L.i(TAG, "createLocalStream :  width=" + width + " height=" + height);
            peerConnection.removeStream(_localStream);
            peerConnection.removeStream(_localAudioStream);

            peerConnection.addStream(_localAudioStream);
            peerConnection.addStream(_localStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at most once per stream lifetime. It returns false while a local stream already exists,
     * until stopPreview clears it.
     */
    public boolean createLocalStream(PeerConnection peerConnection, Intent data) {
        if (_localStream != null) {
            return false;
        }

        // Audio and video are kept in separate streams so that each can be added or removed on its
        // own.
        _localStream = _factory.createLocalMediaStream("ARDAMS");
        _localAudioStream = _factory.createLocalMediaStream("ARDAMS2");

        audioSource = _factory.createAudioSource(createAudioConstraints());
        _localAudioTrack = _factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        _localAudioStream.addTrack(_localAudioTrack);

        width = WebrtcConfig.vedioWidth;
        height = WebrtcConfig.vedioHeight;
        L.i(TAG, "createLocalStream :  width=" + width + " height=" + height);

        captureAndroid = createScreenCapturer(data);
        if (surfaceTextureHelper == null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mRootEglBase.getEglBaseContext());
        }
        surfaceTextureHelper.setTextureSize(height, width);

        // The source is created with the capturer's screencast flag. The capturer is then bound to
        // it through the texture helper thread.
        videoSource = _factory.createVideoSource(captureAndroid.isScreencast());
        captureAndroid.initialize(surfaceTextureHelper, mContext, videoSource.getCapturerObserver());

        VideoTrack _localVideoTrack = _factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        _localStream.addTrack(_localVideoTrack);

        // The audio stream is added before the video stream. setEncoding depends on this order
        // when it picks the video sender.
        peerConnection.addStream(_localAudioStream);
        peerConnection.addStream(_localStream);

        // The bitrate limits are in bits per second: a 300 kbps minimum, a 3 Mbps start, and a
        // configured maximum given in kbps. For example, maxVedioBitRate 5000 gives 5,000,000.
        peerConnection.setBitrate(300000, 3000000, 1000 * WebrtcConfig.maxVedioBitRate);
        return true;
    }

    private VideoCapturer createScreenCapturer(Intent data) {
        return new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                Log.e(TAG, "User revoked permission to capture the screen.");
            }
        });
    }


    private MediaConstraints createAudioConstraints() {
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        return audioConstraints;
    }

    private MediaConstraints offerOrAnswerConstraint() {
        MediaConstraints mediaConstraints = new MediaConstraints();
        ArrayList<MediaConstraints.KeyValuePair> keyValuePairs = new ArrayList<>();
        keyValuePairs.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        keyValuePairs.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        mediaConstraints.mandatory.addAll(keyValuePairs);
        return mediaConstraints;
    }

    public void setEncoding(int bitRate, Double scaleResolutionDownBy) {
        L.i(TAG,"setEncoding::bitrate="+bitRate+" scaleResolutionDownBy="+scaleResolutionDownBy);
        List<RtpSender> senders = peerConnection.getSenders();
        // Sender index 1 is taken as the video sender, following the order in which streams were
        // added. With fewer than two senders, nothing changes. The bitrate, in bits per second,
        // becomes the encoding's maximum; a null scale leaves the existing scale as it is.
        if (senders != null && senders.size() > 1) {
            RtpParameters parameters = senders.get(1).getParameters();
            List<RtpParameters.Encoding> encodings = parameters.encodings;
            if (encodings.size() > 0) {
                encodings.get(0).maxBitrateBps = bitRate;
                if (scaleResolutionDownBy != null) {
                    encodings.get(0).scaleResolutionDownBy = scaleResolutionDownBy;
                }
            }
            senders.get(1).setParameters(parameters);
        }
    }

    /**
     * The remote offer is applied first and the answer is created afterward. One observer receives
     * the callbacks from both steps.
     */
    public void createAnswer(SdpObserver sdpObserver, String sdp) {
        SessionDescription sessionDescription =
                new SessionDescription(SessionDescription.Type.OFFER, sdp);
        peerConnection.setRemoteDescription(sdpObserver, sessionDescription);
        peerConnection.createAnswer(sdpObserver, offerOrAnswerConstraint());
    }

    /**
     * This requires an existing peer connection. Candidates arriving before createPeerConnection
     * would throw.
     */
    public void addIceCandidate(ResultBean result) {
        IceCandidate iceCandidate = new IceCandidate(result.data.sdpMid, result.data.sdpMLineIndex, result.data.candidate);
        peerConnection.addIceCandidate(iceCandidate);
    }

    public void createOffer(SdpObserver sdpObserver) {
        peerConnection.createOffer(sdpObserver, offerOrAnswerConstraint());
    }

    /**
     * This applies the remote answer to an offer made earlier by createOffer.
     */
    public void setRemoteSdp(SdpObserver sdpObserver, String sdp) {
        SessionDescription sessionDescription =
                new SessionDescription(SessionDescription.Type.ANSWER, sdp);
        peerConnection.setRemoteDescription(sdpObserver, sessionDescription);
    }
}
