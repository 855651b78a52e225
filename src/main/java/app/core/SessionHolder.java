/*
 * Wraps a BaseSource2 in a new MaskingMediaSource and exposes it through SessionProvider, using a
 * private Object as the lock and the masked timeline as the session.
 */
package app.core;

import java.util.ArrayList;

public final class SessionHolder implements SessionProvider {
    public final MaskingMediaSource delegate;
    public final Object uid;
    public final ArrayList items = new ArrayList();
    public int count;
    public boolean closed;

    public SessionHolder(BaseSource2 source, boolean enabled) {
        // Each holder creates its own Object, so no two holders share a lock.
        this.uid = new Object();
        this.delegate = new MaskingMediaSource(source, enabled);
    }

    @Override
    public final Object getLock() {
        return this.uid;
    }

    @Override
    public final Timeline2 getSession() {
        return this.delegate.maskedTimeline;
    }
}
