/*
 * Adds one static helper to the AndroidX activity base. It calls FragmentActivity's non-public
 * markState through HiddenAccess, asking it to lower fragment states to CREATED.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

/**
 * Base of the app's screens (splash, lobby, topic detail, game detail, member centre). It is the
 * AndroidX FragmentActivity, so the screens get lifecycleScope, view models, fragments and activity
 * results.
 */
public class ActivityHost extends FragmentActivity {

    /**
     * Moves manager's fragments (and their child fragments) that are started or resumed back to
     * created, as FragmentActivity does before its state is saved; true while any was moved.
     */
    public static boolean markCreated(FragmentManager manager) {
        // The receiver is null because markState is static; the call returns its boolean result as
        // a Boolean.
        return HiddenAccess.<Boolean>call(FragmentActivity.class, null, "markState", new Class<?>[] {FragmentManager.class, Lifecycle.State.class}, manager, Lifecycle.State.CREATED);
    }
}
