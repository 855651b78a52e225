/*
 * Every Timeout method is forwarded to delegate. The wrapper's own timeout and deadline fields are
 * never read or set, so all state lives in whichever delegate is current. Because the field is
 * public and mutable, code holding this wrapper follows a swap at once.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/**
 * A timeout that forwards every call to delegate; swapping delegate (for example to Timeout.NONE)
 * detaches it from the timeout it wrapped.
 */
public final class TimeoutDelegate extends Timeout {
    public Timeout delegate;

    public TimeoutDelegate(Timeout delegate) {
        // A null delegate is refused at construction, since every forwarded call would otherwise
        // fail later.
        if (delegate == null) {
            throw new NullPointerException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        // These setters return the delegate's result rather than this wrapper, so a chained call
        // continues on the delegate.
        return this.delegate.timeout(timeout, unit);
    }

    @Override
    public long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        // Throws exactly when the current delegate's deadline has passed or its thread was
        // interrupted.
        this.delegate.throwIfReached();
    }
}
