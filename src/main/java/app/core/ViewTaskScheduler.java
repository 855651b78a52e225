/*
 * Keeps a map from each posted Runnable to the view it was posted on, so cancel can remove it from
 * that same view. An entry stays after its task has run, until it is cancelled or posted again.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Posts tasks on views and remembers them, so a fragment can cancel one task or all of them
 * (e.g. when its view is destroyed).
 */
public final class ViewTaskScheduler {
    /**
     * IdentityHashMap matches tasks by reference, so two distinct Runnables that are equal are
     * tracked apart.
     */
    private final Map<Runnable, View> pending = new IdentityHashMap<>();

    /** Posts task on view after delayMs; a task posted again replaces its earlier post. */
    public final void postDelayed(View view, Runnable task, long delayMs) {
        // Cancelling first removes a pending post even when it was made on a different view.
        cancel(task);
        pending.put(task, view);
        view.postDelayed(task, delayMs);
    }

    /** Removes task from the view it was posted on; unknown tasks are ignored. */
    public final void cancel(Runnable task) {
        View view = pending.remove(task);
        if (view != null) {
            view.removeCallbacks(task);
        }
    }

    public final void cancelAll() {
        // The loop runs over a copy of the keys, because cancel removes entries from the map
        // during the loop.
        for (Runnable task : new ArrayList<>(pending.keySet())) {
            cancel(task);
        }
    }
}
