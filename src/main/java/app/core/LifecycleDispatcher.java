package app.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleDispatcher implements LifecycleCallbacks {
    /**
     * Weak keys let a target drop out once nothing else references it, with no unregister call.
     */
    public final Set listeners = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onDestroy() {
        // Walks the snapshot instead of the live weak set, so the set can change while targets are
        // called.
        Iterator iterator = MathUtils.snapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            ((LifecycleTarget)iterator.next()).onDestroy();
        }

    }

    @Override
    public final void onStart() {
        Iterator iterator = MathUtils.snapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            ((LifecycleTarget)iterator.next()).onStart();
        }

    }

    @Override
    public final void onStop() {
        Iterator iterator = MathUtils.snapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            ((LifecycleTarget)iterator.next()).onStop();
        }

    }

}
