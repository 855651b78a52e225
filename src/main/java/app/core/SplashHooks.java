/*
 * A weak map remembers marked activities without keeping them alive. put returns the previous
 * value, so a non-null result means the activity was already marked. The trace mark itself runs
 * outside the lock.
 */
package app.core;

import com.mivivia.android.splash.SplashActivity;

/** Splash milestones: the first frame of the splash screen is marked on the start-up trace once per activity. */
public final class SplashHooks {
    private static final java.util.WeakHashMap<SplashActivity, Boolean> marked = new java.util.WeakHashMap<>();

    private SplashHooks() {
    }

    public static void onFirstFrame(SplashActivity activity) {
        synchronized (marked) {
            if (marked.put(activity, Boolean.TRUE) != null) {
                return;
            }
        }
        StartupTrace.mark("splash_first_frame");
    }
}
