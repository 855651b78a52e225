/*
 * Carries the timed-out job along with the cancellation, so a handler can tell which coroutine ran
 * out of time.
 */
package app.core;

import java.util.concurrent.CancellationException;

/** Cancellation of a coroutine whose time limit ran out; coroutine is the job that timed out. */
public final class CoroutineTimeoutException extends CancellationException {
    /**
     * Transient, so serializing the exception leaves this reference out.
     */
    public final transient Object coroutine;

    public CoroutineTimeoutException(String message, Object coroutine) {
        super(message);
        this.coroutine = coroutine;
    }
}
