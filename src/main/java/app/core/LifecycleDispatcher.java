/*
 * Forwards Glide's start, stop and destroy lifecycle callbacks to every Target held in one weakly
 * referenced set.
 */
package app.core;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleDispatcher implements LifecycleListener {
    /**
     * Backed by a WeakHashMap, so a Target stays registered only while something else references
     * it. Each entry must be a Target, or the casts below throw.
     */
    public final Set listeners = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onDestroy() {
        // Iterates over a snapshot, so a Target may add or remove entries during its own callback
        // without disturbing the loop.
        Iterator iterator = Util.getSnapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            ((Target)iterator.next()).onDestroy();
        }

    }

    @Override
    public final void onStart() {
        Iterator iterator = Util.getSnapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            ((Target)iterator.next()).onStart();
        }

    }

    @Override
    public final void onStop() {
        Iterator iterator = Util.getSnapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            ((Target)iterator.next()).onStop();
        }

    }

}
