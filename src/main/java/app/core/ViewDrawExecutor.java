/*
 * Executor that runs a submitted task from the decor view's draw callback. It stops listening for
 * draws once the task has run and a fully-drawn report exists. It also stops when a draw arrives
 * with no pending task after a ten-second deadline. Removal as a draw listener is posted back to
 * the view.
 */
package app.core;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class ViewDrawExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final ActivityHost activity;
    public final long deadlineMs;
    public boolean drawn;
    public Runnable pendingRunnable;

    public ViewDrawExecutor(ActivityHost activity) {
        this.activity = activity;
        // The deadline is ten seconds after construction, measured on the uptime clock.
        this.deadlineMs = SystemClock.uptimeMillis() + 10000;
        this.drawn = false;
    }

    @Override
    public final void execute(Runnable task) {
        this.pendingRunnable = task;
        View decor = activity.getWindow().getDecorView();
        if (this.drawn) {
            // On the main thread the view is invalidated directly; other threads must use
            // postInvalidate.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decor.invalidate();
                return;
            }
            decor.postInvalidate();
            return;
        }
        decor.postOnAnimation(new TaskRunner(5, this));
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            runnable.run();
            this.pendingRunnable = null;
            // The reporter reads its flag under its own lock.
            boolean isForeground = activity.getFullyDrawnReporter().isFullyDrawnReported();


            if (!isForeground) {
                return;
            }
        } else if (SystemClock.uptimeMillis() <= this.deadlineMs) {
            return;
        }

        this.drawn = false;
        // Removal is posted rather than done inside onDraw, because ViewTreeObserver does not
        // allow removing a draw listener while it is dispatching draws.
        activity.getWindow().getDecorView().post(this);
    }

    @Override
    public final void run() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
