package app.core;

import java.util.concurrent.CancellationException;

/**
 * Base of the app's scoped coroutines: a job that runs in context and reaches its final state
 * once, either by completing with a value (tryComplete) or by being cancelled (cancelWith; the
 * state is then a ThrowableHolder). The final state goes to emitValue; subclasses override the
 * hooks to hand it on to whoever waits.
 */
public abstract class BridgeBase {
    public final ExecutionContext context;
    private final Object lock = new Object();
    private boolean completed;
    private Object state;

    /** active is always true here: the job starts at once. */
    public BridgeBase(ExecutionContext context, boolean active) {
        this.context = context;
    }

    /** Name used in messages and logs. */
    public String getDescription() {
        return getClass().getSimpleName();
    }

    /** True for a coroutine that runs inside its caller's scope. */
    public boolean isAlwaysOn() {
        return false;
    }

    /** The calling frame, when this job is one. */
    public Bridge asBridge() {
        return null;
    }

    /** Called once with the final state, when the job completes or is cancelled. */
    public void emitValue(Object state) {
    }

    /** Called with the result of the job's body when that body resumes the job. */
    public void emitError(Object state) {
        emitValue(state);
    }

    /** True once the job has its final state. */
    public final boolean isCompleted() {
        synchronized (this.lock) {
            return this.completed;
        }
    }

    /**
     * Completes the job with proposed (a value, or a ThrowableHolder for a failure) and returns
     * the final state. A job completes only once; a second completion is a fault and throws.
     */
    public Object tryComplete(Object proposed) {
        synchronized (this.lock) {
            if (this.completed) {
                throw new IllegalStateException("Job " + getDescription() + " is already complete, but is being completed with " + proposed);
            }
            this.completed = true;
            this.state = proposed;
        }
        emitValue(proposed);
        return proposed;
    }

    /** Cancels the job with cause; a job that already has its final state keeps it. */
    public void cancelWith(Throwable cause) {
        Object finalState;
        synchronized (this.lock) {
            if (this.completed) {
                return;
            }
            this.completed = true;
            finalState = new ThrowableHolder(cause, false);
            this.state = finalState;
        }
        emitValue(finalState);
    }

    /** Cancels the job because of cause; returns true, the failure is handled by cancelling. */
    public boolean handleThrowable(Throwable cause) {
        cancelWith(cause);
        return true;
    }

    /**
     * A child failed with cause. A cancellation of the child is normal and leaves this job
     * running; any other failure cancels it.
     */
    public boolean shouldRetry(Throwable cause) {
        if (cause instanceof CancellationException) {
            return true;
        }
        return handleThrowable(cause);
    }
}
