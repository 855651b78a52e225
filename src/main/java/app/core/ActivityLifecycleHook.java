/*
 * Registered for activity callbacks during one recreate. It remembers the activity and its hash
 * code and notes whether that activity starts again or is destroyed. On a later pause it asks
 * ActivityReflect to queue the stop, at most once. Only the start, pause and destroy callbacks
 * matter; the others are empty.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the lifecycle while one activity is being recreated (a copy of AndroidX core's
 * ActivityRecreator.LifecycleCheckCallbacks): when the old instance was destroyed without the new
 * one starting, the skipped stop is queued on the next pause.
 */
public final class ActivityLifecycleHook implements Application.ActivityLifecycleCallbacks {
    /** Set on the main thread just before the recreate runs; see TaskRunner case 0. */
    public Object currentlyRecreatingToken;
    private Activity activity;
    private final int recreatingHashCode;
    private boolean started = false;
    private boolean destroyed = false;
    private boolean stopQueued = false;

    public ActivityLifecycleHook(Activity aboutToRecreate) {
        this.activity = aboutToRecreate;
        // The hash code is kept because the reference is cleared on destroy, and
        // queueOnStopIfNecessary still needs it to match the paused activity.
        this.recreatingHashCode = aboutToRecreate.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Once the same instance starts again the platform handled the stop itself.
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // All three flags gate the call (destroyed, never restarted, not yet queued), so one
        // recreate queues at most one stop.
        if (destroyed && !stopQueued && !started
              && ActivityReflect.queueOnStopIfNecessary(currentlyRecreatingToken, recreatingHashCode, activity)) {
            stopQueued = true;
            // Not needed any more; dropping it avoids leaking the record.
            currentlyRecreatingToken = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            // Clearing the reference drops the hook's hold on the destroyed activity.
            this.activity = null;
            destroyed = true;
        }
    }
}
