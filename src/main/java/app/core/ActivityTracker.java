/*
 * Keeps a weak reference to the last resumed activity, replaced on each resume. It is cleared when
 * that same activity pauses or is destroyed. Pauses of other activities leave it alone, and the
 * weak reference never keeps an activity alive.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows which activity of the main process is in the foreground (resumed and not yet paused),
 * for the LAN controller navigation that turns controller input into key events.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * volatile, so a reader on another thread sees the latest reference written by the lifecycle
     * callbacks.
     */
    private volatile WeakReference<Activity> foreground = new WeakReference<>(null);

    /** The resumed activity, or null between a pause and the next resume. */
    public final Activity getForegroundActivity() {
        return this.foreground.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.foreground = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the tracked activity clears it; a pause from an activity that is no longer tracked
        // leaves the current one in place.
        if (this.foreground.get() == activity) {
            this.foreground = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroy applies the same identity rule as pause.
        if (this.foreground.get() == activity) {
            this.foreground = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
