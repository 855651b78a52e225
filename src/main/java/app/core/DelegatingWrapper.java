/*
 * Base for ByteSource wrappers that need a delegate and forward close and timeout to it. Each
 * wrapper prints as its own simple class name followed by the delegate in parentheses. Subclasses
 * may override close but not timeout.
 */
package app.core;

import java.io.IOException;

import okio.Timeout;

public abstract class DelegatingWrapper implements ByteSource {
    public final ByteSource delegate;

    public DelegatingWrapper(ByteSource delegate) {
        if (delegate == null) {
            Checks.fail("delegate == null");
            // If Checks.fail returns, throwing null raises a NullPointerException, so construction
            // never completes with a null delegate.
            throw null;
        }
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "(" + this.delegate.toString() + ")";
    }
}
