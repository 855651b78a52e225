package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Kind 0 saves the result registry into a bundle. Any other kind moves fragments to created,
 * dispatches ON_STOP and returns an empty bundle.
 */
public final class HostStateSaver implements StateProvider {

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
                androidx.activity.result.a registry = owner.resultRegistry;
                registry.getClass();
                HashMap keyMap = registry.b;
                // Codes and keys come from values() and keySet() of the same HashMap with no
                // change in between, so both lists share one order and stay paired by index.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(keyMap.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(keyMap.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.d));
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) registry.g.clone());
                return bundle;
            default:
                // Repeats until markCreated reports nothing more to do.
                while (ActivityHost.markCreated(owner.fragmentManager())) {
                }
                owner.fragmentLifecycle.handleEvent(EventType.ON_STOP);
                return new Bundle();
        }
    }
}
