/*
 * Keeps process-wide static state for tracked screens: a deque of ActivityHost entries guarded by
 * lock, the application context, a listener and an enabled flag. init runs its setup once: it
 * stores the listener and application context, sets enabled from NetworkMonitor's current network
 * check, and registers the shared lifecycle callbacks and a network listener on the application.
 * takeNextActivity and currentHost read the oldest and the newest deque entry under lock without
 * removing either.
 */
package app.core;

import android.content.Context;

import com.mivivia.android.WpsApplication;

import java.util.ArrayDeque;

public final class ActivityTracker2 {
    /**
     * Both readers below touch this deque only while holding lock.
     */
    public static final ArrayDeque pendingActivities = new ArrayDeque<>();
    public static final Object lock = new Object();
    public static boolean enabled = true;
    public static DialogHost listener;
    public static Context appContext;
    public static final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(1);
    public static boolean isRegistered;
    public static boolean isInitialized;

    public static final void init(final WpsApplication application, final DialogHost latencyListener) {
        // Any later call returns here, so the callbacks and network listener are registered one
        // time and the first listener is kept.
        if (ActivityTracker2.isInitialized) return;
        ActivityTracker2.isInitialized = true;
        ActivityTracker2.listener = latencyListener;
        final Context applicationContext = application.getApplicationContext();
        ActivityTracker2.appContext = applicationContext;
        final boolean networkAvailable = NetworkMonitor.isNetworkAvailable(application);
        ActivityTracker2.enabled = networkAvailable;
        application.registerActivityLifecycleCallbacks(ActivityTracker2.lifecycleCallbacks);
        NetworkMonitor.registerNetworkListener(application, new TransformFunction(1));
    }

    /**
     * Returns the oldest entry, or null when the deque is empty; the entry stays in the deque.
     */
    public static final ActivityHost takeNextActivity() {
        ActivityHost activity;
        synchronized (ActivityTracker2.lock) {
            activity = (ActivityHost) ActivityTracker2.pendingActivities.peekFirst();
        }
        return activity;
    }

    /** The most recently resumed screen still tracked, or null. */
    public static final ActivityHost currentHost() {
        synchronized (ActivityTracker2.lock) {
            return (ActivityHost) ActivityTracker2.pendingActivities.peekLast();
        }
    }
}
