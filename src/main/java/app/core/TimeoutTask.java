/*
 * Timeout job tied to a continuation. When run, it cancels with a CoroutineTimeoutException that
 * names the timeout in milliseconds, and its description also shows that timeout.
 */
package app.core;

import java.util.Objects;

public final class TimeoutTask extends ObservableBridge implements Runnable {
    public final long timeoutMs;

    @Override
    public final String getDescription() {
        return super.getDescription() + "(timeMillis=" + timeoutMs + ")";
    }

    @Override
    public final void run() {
        String obj = "Timed out waiting for " + timeoutMs + " ms";
        // The exception also carries this task as its source.
        cancelWith(new CoroutineTimeoutException(obj, this));
    }

    public TimeoutTask(long timeoutMs, Continuation completion) {
        // The coroutine runs in its caller's context, which must be non-null.
        super(completion, Objects.requireNonNull(completion.getContext()));
        this.timeoutMs = timeoutMs;
    }
}
