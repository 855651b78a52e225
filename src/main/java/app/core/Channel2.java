/*
 * Base type for an output channel: subclasses implement write and flush, while the lock and thread
 * guard are made with each instance and never replaced.
 */
package app.core;

import java.nio.ByteBuffer;

/**
 * A channel that a ChannelSession writes to (DeferredAction4): used only on the thread that made
 * it (guard), with lock held around each write or flush. Subclasses do the actual output.
 */
public abstract class Channel2 {
    public final ThreadGuard guard = new ThreadGuard();
    public final Object lock = new Object();

    /** Writes data with the given flags. */
    public abstract void write(Object data, int flags) throws Exception;

    /** Sends what buffer holds (between its position and limit) with the given flags. */
    public abstract void flush(ByteBuffer buffer, int flags) throws Exception;
}
