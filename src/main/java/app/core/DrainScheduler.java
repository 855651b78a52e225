/*
 * A static starter for the prewarm pool drain; all of its state lives in CardPrewarmController.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Starts the periodic clean-up of the card prewarm pools while at least one CardPrewarmController
 * is active: the clean-up runnable is posted on the clean-up handler every DRAIN_INTERVAL_MS.
 */
public final class DrainScheduler {
    public static final long DRAIN_INTERVAL_MS = 30_000L;

    public final int kind;

    public DrainScheduler(int kind) {
        this.kind = kind;
    }

    /** Posts the clean-up once; a clean-up already scheduled is left as it is. */
    public static void start() {
        // compareAndSet lets only one caller through while drainScheduled is true, even across
        // threads.
        if (!CardPrewarmController.drainScheduled.compareAndSet(false, true)) {
            return;
        }
        Handler handler = (Handler) CardPrewarmController.cleanupHandlerHolder.getValue();
        if (handler == null) {
            // The flag is reset when there is no handler, so a later start can try again.
            CardPrewarmController.drainScheduled.set(false);
            return;
        }
        CardPrewarmController.lastDrainMillis = SystemClock.uptimeMillis();
        // Removing any pending clean-up first keeps at most one of them on the handler.
        handler.removeCallbacks(CardPrewarmController.cleanupRunnable);
        handler.postDelayed(CardPrewarmController.cleanupRunnable, DRAIN_INTERVAL_MS);
    }
}
