/*
 * A cancellation exception that carries the job it belongs to. Equality and hashing use message,
 * job and cause, and no stack trace is recorded.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    /**
     * transient keeps the job out of serialized form.
     */
    public final transient CoroutineJob job;

    public JobCancellationException(String message, Throwable cause, CoroutineJob coroutineJob) {
        super(message);
        this.job = coroutineJob;
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override // java.lang.Throwable
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof JobCancellationException) {
            JobCancellationException jobCancellationException = (JobCancellationException) obj;
            // Equal only when message, job and cause all match under ObjectUtils.areEqual.
            if (ObjectUtils.areEqual(jobCancellationException.getMessage(), getMessage()) && ObjectUtils.areEqual(jobCancellationException.job, this.job) && ObjectUtils.areEqual(jobCancellationException.getCause(), getCause())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        // Stores an empty stack trace instead of walking the stack, which keeps creating these
        // exceptions cheap.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override // java.lang.Throwable
    public final int hashCode() {
        int messageHash = getMessage().hashCode();
        // E.g. message hash 2, job hash 5 and no cause give (5 + 2*31) * 31 + 0 = 2077.
        int combinedHash = (this.job.hashCode() + (messageHash * 31)) * 31;
        Throwable cause = getCause();
        return combinedHash + (cause != null ? cause.hashCode() : 0);
    }

    @Override // java.lang.Throwable
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }
}
