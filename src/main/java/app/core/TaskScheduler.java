/*
 * A continuation that resumes its delegate at most once. The done flag, read and set under the
 * object's monitor, lets the first of cancel or resumeWith win and turns the other into a no-op.
 * resumeWith also drops the parent registration before resuming, while cancel leaves parentHandle
 * as it is. The delegate is always resumed outside the monitor.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.DispatchedContinuation;

/**
 * A cancellable continuation (the coroutine library's CancellableContinuationImpl, reduced): it
 * resumes delegate once, with the result or, after cancel, with the cancellation cause. A reusable
 * one (resumeMode MODE_CANCELLABLE_REUSABLE over a reusable DispatchedContinuation) may leave a
 * cancellation to its delegate. parentHandle is its registration on the parent job; detachChild
 * removes it.
 */
public class TaskScheduler implements Continuation<Object> {
    public static final int MODE_CANCELLABLE_REUSABLE = 4;

    public final Continuation<Object> delegate;
    public final int resumeMode;
    public volatile Disposable parentHandle;
    private boolean done;

    public TaskScheduler(Continuation<Object> delegate, int resumeMode) {
        this.delegate = delegate;
        this.resumeMode = resumeMode;
    }

    /**
     * Reusable only when all three hold: the resume mode is 4, the delegate is a
     * DispatchedContinuation, and that continuation itself reports being reusable.
     */
    public final boolean isReusable() {
        return this.resumeMode == MODE_CANCELLABLE_REUSABLE
                && this.delegate instanceof DispatchedContinuation
                && ((DispatchedContinuation) this.delegate).isReusable$kotlinx_coroutines_core();
    }

    /** The cause this continuation is cancelled with when its parent job is cancelling. */
    public Throwable cancellationCause(CoroutineJob parent) {
        return parent.getCancellationException();
    }

    /** Resumes the delegate with cause; false when it was already resumed or cancelled. */
    public boolean cancel(Throwable cause) {
        // Only the flag is set under the lock. The delegate's code, which may run arbitrary
        // continuations, never runs while this monitor is held.
        synchronized (this) {
            if (this.done) {
                return false;
            }
            this.done = true;
        }
        // The cause is wrapped as a failed Result, so the delegate sees it as an exception thrown
        // from its suspension point.
        this.delegate.resumeWith(kotlin.ResultKt.createFailure(cause));
        return true;
    }

    /** Removes the registration on the parent job. */
    public final void detachChild() {
        Disposable handle = this.parentHandle;
        if (handle != null) {
            handle.dispose();
            // After disposal the handle is replaced, so a second detachChild disposes the
            // replacement, not the original registration again.
            this.parentHandle = NonDisposableHandle.INSTANCE;
        }
    }

    @Override
    public CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        synchronized (this) {
            if (this.done) {
                return;
            }
            this.done = true;
        }
        // Detaching first means the parent job no longer refers to this continuation by the time
        // the delegate runs.
        detachChild();
        this.delegate.resumeWith(result);
    }
}
