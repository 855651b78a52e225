/*
 * Sends activity lifecycle events to LifecycleUtil.addObserver in one of two ways, chosen by API
 * level: the fragment's own callbacks below API 29, or the Callbacks class from API 29 on. Each
 * fragment callback calls super first and then dispatches. dispatch drops fragment events from API
 * 29, so each event has one path.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;

/**
 * Headless fragment that LifecycleUtil.installReportFragment adds to an activity: below API 29 it
 * turns the activity's lifecycle into events for the activity's model (LifecycleUtil.addObserver);
 * from API 29 the registered Callbacks do that instead.
 */
public class LifecycleTagFragment extends Fragment {

    private void dispatch(Lifecycle.Event event) {
        // From API 29 this sends nothing, because Callbacks delivers the events there.
        if (Build.VERSION.SDK_INT < 29) {
            LifecycleUtil.addObserver(getActivity(), event);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * From API 29: activity callbacks that send the events after create/start/resume and before
     * pause/stop/destroy.
     */
    public static final class Callbacks implements Application.ActivityLifecycleCallbacks {
        public static final Companion Companion = new Companion();

        public static final class Companion {
            /** Registers a new Callbacks on the activity. */
            public void registerIn(Activity activity) {
                // Each call registers a new instance, so registering twice on one activity would
                // send every event twice.
                activity.registerActivityLifecycleCallbacks(new Callbacks());
            }
        }

        /**
         * The plain callbacks send nothing. Only the Pre and Post callbacks, which exist from API
         * 29, send events.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle bundle) {
            // PostCreated runs after the activity's onCreate returns, matching the timing of the
            // fragment path's onActivityCreated.
            LifecycleUtil.addObserver(activity, Lifecycle.Event.ON_CREATE);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            LifecycleUtil.addObserver(activity, Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            LifecycleUtil.addObserver(activity, Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            // Events that take the activity down are sent in the Pre callbacks. This is the
            // reverse of create, start and resume, so observers see going-up events last and
            // going-down events first.
            LifecycleUtil.addObserver(activity, Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            LifecycleUtil.addObserver(activity, Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        /**
         * Saving instance state has no lifecycle event, so nothing is sent.
         */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            LifecycleUtil.addObserver(activity, Lifecycle.Event.ON_DESTROY);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
