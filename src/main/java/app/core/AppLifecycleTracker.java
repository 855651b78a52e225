/*
 * Turns per-activity start, resume, pause and stop calls into one app-wide LifecycleRegistry. Two
 * counters track how many activities are started and resumed. The flags pauseSent and stopSent
 * record whether ON_PAUSE and ON_STOP have gone out, so each event fires once per transition. A
 * pause is posted to the main-looper handler and is cancelled if another activity resumes within
 * the delay. The counters are plain ints with no locking.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Lifecycle of the whole app, driven by its activities: started and resumed activities are
 * counted, and ON_PAUSE / ON_STOP go out only after a short delay (UiTaskRunnable kind 6), so an
 * activity change or a rotation does not look like the app leaving the foreground.
 */
public final class AppLifecycleTracker implements LifecycleOwner {
    public static final long DISPATCH_DELAY_MS = 700L;

    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final UiTaskRunnable delayedPause = new UiTaskRunnable(6, this);
    public int startedCount;
    public int resumedCount;
    /**
     * Both flags start true, so the first started activity emits ON_START and the first resumed
     * one emits ON_RESUME.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;

    public AppLifecycleTracker() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void activityStarted() {
        startedCount++;
        if (startedCount == 1 && stopSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            stopSent = false;
        }
    }

    public void activityResumed() {
        resumedCount++;
        if (resumedCount == 1) {
            if (pauseSent) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                pauseSent = false;
            } else {
                // A resume inside the delay cancels the pending pause. For example, A pauses
                // (count 1 to 0, task posted) and B resumes 300 ms later (count 0 to 1); no
                // ON_PAUSE/ON_RESUME pair is sent.
                handler.removeCallbacks(delayedPause);
            }
        }
    }

    public void activityPaused() {
        resumedCount--;
        if (resumedCount == 0) {
            handler.postDelayed(delayedPause, DISPATCH_DELAY_MS);
        }
    }

    public void activityStopped() {
        startedCount--;
        // Runs the same checks as the delayed task: a stop goes out only after a pause.
        if (startedCount == 0 && pauseSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            stopSent = true;
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
