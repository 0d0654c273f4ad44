// Stands in for the native WebRTC library (org.webrtc): a data channel opened by the remote peer.
// What this side sends is recorded in `sent`; receive(...) delivers a message from the peer.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataChannel {

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private final String label;
    private volatile Observer observer;
    /** Every message sent on this channel, in order (readable by tests). */
    public final List<byte[]> sent = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean closed;
    public volatile boolean disposed;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public boolean send(Buffer buffer) {
        if (closed) {
            return false;
        }
        ByteBuffer data = buffer.data.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        sent.add(bytes);
        return true;
    }

    public void close() {
        closed = true;
    }

    public void dispose() {
        disposed = true;
    }

    /** A message from the remote peer arrives on this channel. */
    public void receive(byte[] bytes) {
        Observer o = observer;
        if (o != null && !closed) {
            o.onMessage(new Buffer(ByteBuffer.wrap(bytes.clone()), true));
        }
    }
}
