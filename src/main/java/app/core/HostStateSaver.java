/*
 * Saved-state provider whose kind picks the work. Kind 0 copies an ActivityResultRegistry's
 * request codes, keys, launched keys and pending results into a Bundle, under the
 * ComponentActivity key names. Any other kind calls ActivityHost.markCreated on the support
 * fragment manager until it returns false. It then moves the fragment lifecycle registry to
 * ON_STOP and returns an empty Bundle.
 */
package app.core;

import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistry;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.HashMap;

public final class HostStateSaver implements SavedStateRegistry.SavedStateProvider {

    public final int kind;
    public final ActivityHost owner;

    public HostStateSaver(ActivityHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        int kind = this.kind;
        ActivityHost owner = this.owner;
        switch (kind) {
            case 0:
                Bundle bundle = new Bundle();
                ActivityResultRegistry registry = owner.getActivityResultRegistry();
                // getClass serves as a null check: a null registry throws NullPointerException
                // here.
                registry.getClass();
                // The registry keeps its keys, launched keys and pending results private.
                java.util.Map keyMap = HiddenAccess.get(ActivityResultRegistry.class, registry, "keyToRc");
                // Codes and keys come from values() and keySet() of the same map with no
                // change in between, so both lists share one order and stay paired by index.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(keyMap.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(keyMap.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>((java.util.List) HiddenAccess.get(ActivityResultRegistry.class, registry, "launchedKeys")));
                // Bundle.clone is a shallow copy, so later additions to or removals from the
                // registry's pending bundle do not change the saved one.
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) HiddenAccess.<Bundle>get(ActivityResultRegistry.class, registry, "pendingResults").clone());
                return bundle;
            default:
                // The loop body is empty; the work happens in markCreated, which is called again
                // while it returns true.
                while (ActivityHost.markCreated(owner.getSupportFragmentManager())) {
                }
                // Moves the activity's fragment lifecycle to stopped before the empty state is
                // returned.
                HiddenAccess.<LifecycleRegistry>get(FragmentActivity.class, owner, "mFragmentLifecycleRegistry").handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                return new Bundle();
        }
    }
}
