/*
 * Runnable that pushes a session's buffered data to a channel. It holds the channel's lock and
 * then the session's monitor, and picks one of two paths by mode. Mode 0 writes pendingData. Any
 * other mode flips the buffer, flushes it with the session's flags and detaches the session from
 * the channel. Both paths write only if the session state holds an ACTIVE key for this channel,
 * and both then release the session.
 */
package app.core;

public final class DeferredAction4 implements Runnable {
    public final int mode;
    public final ChannelSession session;
    public final Channel2 channel;

    public DeferredAction4(ChannelSession session, Channel2 channel, int i) {
        this.mode = i;
        this.session = session;
        this.channel = channel;
    }

    private final void flushPending() {
        Channel2 channel = this.channel;
        channel.guard.check();
        // Locks are taken channel first, then session; other code that holds both should keep the
        // same order to avoid deadlock.
        synchronized (channel.lock) {
            synchronized (this.session) {
                SessionState state = this.session.state;
                Channel2 forwardChannel = this.channel;
                if (state.entries.contains(new ChannelKey(forwardChannel, SessionState.ACTIVE))) {
                    ChannelSession session = this.session;
                    Channel2 channel2 = this.channel;
                    try {
                        channel2.write(session.pendingData, 5);
                    } catch (Throwable e) {
                        throw new WrappedException(e);
                    }
                }
                this.session.release();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                flushPending();
                return;
            default:
                Channel2 channel = this.channel;
                channel.guard.check();
                synchronized (channel.lock) {
                    synchronized (this.session) {
                        if (this.session.state.entries.contains(new ChannelKey(this.channel, SessionState.ACTIVE))) {
                            // flip() switches the buffer from filling to draining, so the flush
                            // sends everything from index 0 up to the old position.
                            this.session.buffer.flip();
                            ChannelSession session = this.session;
                            Channel2 channel2 = this.channel;
                            try {
                                channel2.flush(session.buffer, session.flushFlags);
                            } catch (Throwable e) {
                                throw new WrappedException(e);
                            }
                            this.session.detach(this.channel);
                        }
                        this.session.release();
                    }
                }
                return;
        }
    }
}
