/*
 * Wraps a task so that any Throwable it throws, Errors included, is logged and stored instead of
 * propagating. The owner checks errorRef for the outcome.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs a task on a pipeline thread and keeps what it threw in errorRef instead of letting the
 * thread die with it. kind only names the task (2 = the decrypt side) in the log.
 */
public final class CapturingRunnable implements Runnable {
    public final Runnable task;
    public final int kind;
    public final AtomicReference errorRef;

    public CapturingRunnable(Runnable task, int kind, AtomicReference errorRef) {
        this.task = task;
        this.kind = kind;
        this.errorRef = errorRef;
    }

    /**
     * The pipeline thread keeps running after a failure; only errorRef and the log show that the
     * task failed.
     */
    @Override
    public void run() {
        try {
            this.task.run();
        } catch (Throwable t) {
            // An IllegalStateException only wraps the real (IO) failure.
            Throwable cause = t instanceof IllegalStateException && t.getCause() != null ? t.getCause() : t;
            // Each failure overwrites errorRef, so it holds the latest cause. A task that finishes
            // normally leaves it untouched.
            this.errorRef.set(cause);
            DiagLog.log(5, "GameHubDiag", "pipeline task kind=" + this.kind + " failed: " + cause, null);
        }
    }
}
