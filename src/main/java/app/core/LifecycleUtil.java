/*
 * Two static helpers for androidx lifecycle. The first forwards an event to an activity's model
 * when the activity is a ModelProvider with a non-null model. The second attaches a lifecycle
 * report fragment to an activity once.
 */
package app.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import androidx.lifecycle.Lifecycle;

public abstract class LifecycleUtil {
    public static void addObserver(Activity activity, Lifecycle.Event event) {
        event.getClass();
        if (activity instanceof ModelProvider) {
            DeviceState model = ((ModelProvider) activity).getModel();
            if (model != null) {
                model.dispatch(event);
            }
        }
    }

    public static void installReportFragment(Activity activity) {
        // On API 29 and up, lifecycle callbacks are also registered directly on the activity.
        if (Build.VERSION.SDK_INT >= 29) {
            LifecycleTagFragment.Callbacks.Companion.getClass();
            LifecycleTagFragment.Callbacks.Companion.registerIn(activity);
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup keeps a second fragment from being added. executePendingTransactions
        // applies the add at once, so a repeated call finds it by tag.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new LifecycleTagFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            fragmentManager.executePendingTransactions();
        }
    }
}
