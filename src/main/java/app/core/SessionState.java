package app.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The channels of a ChannelSession with their states; ACTIVE marks a channel still attached. */
public final class SessionState {
    public static final Object ACTIVE = new Object();

    public final Set<ChannelKey> entries = new CopyOnWriteArraySet<>();
}
