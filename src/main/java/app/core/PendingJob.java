/*
 * Runs an action once through a Handler. schedule posts this object itself, so cancel can remove
 * exactly that post. The cancelled flag covers a run that has already left the queue.
 */
package app.core;

import android.os.Handler;

import java.util.concurrent.CancellationException;

/**
 * A controller toast action waiting on the main thread (a toast to show after a grace period, or a
 * toast to take down when its time is up). Running it runs the action once; cancel drops it if it
 * has not run yet.
 */
public final class PendingJob implements Runnable {
    public final Handler handler;
    public final Runnable action;
    public boolean cancelled;

    public PendingJob(Handler handler, Runnable action) {
        this.handler = handler;
        this.action = action;
    }

    /** Posts the action to run after delayMs (0 or less runs it as soon as possible). */
    public final PendingJob schedule(long delayMs) {
        // Negative delays are clamped, so -500 becomes 0.
        handler.postDelayed(this, Math.max(0L, delayMs));
        return this;
    }

    @Override
    public void run() {
        // This check stops an action that was dequeued just before cancel removed the callbacks.
        if (!cancelled) {
            action.run();
        }
    }

    /** The cause is not used; a job that already ran is left as it is. */
    public final void cancel(CancellationException cause) {
        cancelled = true;
        handler.removeCallbacks(this);
    }
}
