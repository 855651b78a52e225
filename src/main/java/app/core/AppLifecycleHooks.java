/*
 * Installs, at most once per process, an activity callback that files an unnamed resumed screen
 * under its class's simple name. Only the resume callback does any work; all the others are empty.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide activity hooks for page tracking: a resumed screen that has not named its page
 * (PageTracker.lastPageId still null) is filed under its class name. Registered once per process.
 */
public final class AppLifecycleHooks {
    private static final AtomicBoolean registered = new AtomicBoolean();

    private AppLifecycleHooks() {
    }

    public static void register(Application application) {
        // compareAndSet lets exactly one caller through, even when threads race. Every later call
        // returns here, so the callbacks are never registered twice.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A name already in lastPageId is kept, so a later resume never overwrites it. For
                // example, a resumed MainActivity sets "MainActivity" only while the field is
                // still null.
                if (PageTracker.lastPageId == null) {
                    PageTracker.lastPageId = activity.getClass().getSimpleName();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
