/*
 * Holds one session's pending output: data set from outside through pendingData, a buffer and
 * flags fixed at construction, and a SessionState whose entries track the channels.
 */
package app.core;

import java.nio.ByteBuffer;

/**
 * Output held for the channels of a session (DeferredAction4): data waiting to be written, a
 * buffer waiting to be flushed with flushFlags, and the channels' states.
 */
public final class ChannelSession {
    public final SessionState state = new SessionState();
    public final ByteBuffer buffer;
    public final int flushFlags;
    public Object pendingData;

    public ChannelSession(ByteBuffer buffer, int flushFlags) {
        this.buffer = buffer;
        this.flushFlags = flushFlags;
    }

    /** The channel is no longer active in this session. */
    public void detach(Channel2 channel) {
        // A freshly built key works for removal because ChannelKey equality uses the channel's
        // identity and the state's equals.
        state.entries.remove(new ChannelKey(channel, SessionState.ACTIVE));
    }

    /** The held output was handed on (or dropped): the pending data goes and the buffer is emptied. */
    public void release() {
        pendingData = null;
        // clear resets position to 0 and limit to capacity without zeroing the bytes, so the same
        // buffer is reused.
        buffer.clear();
    }
}
