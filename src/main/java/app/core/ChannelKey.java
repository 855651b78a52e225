/*
 * A key for a session's entries, pairing a channel with a state value.
 */
package app.core;

import java.util.Objects;

/** A channel together with its state in a session (SessionState.entries); equal by both. */
public final class ChannelKey {
    public final Channel2 channel;
    public final Object state;

    public ChannelKey(Channel2 channel, Object state) {
        this.channel = channel;
        this.state = state;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChannelKey)) {
            return false;
        }
        ChannelKey key = (ChannelKey) other;
        // The channel is compared by identity and the state by equals, so a freshly built key with
        // the same channel and an equal state matches a stored one.
        return channel == key.channel && Objects.equals(state, key.state);
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the identity test on channel in equals, so equal keys always
        // hash alike.
        return System.identityHashCode(channel) * 31 + Objects.hashCode(state);
    }
}
