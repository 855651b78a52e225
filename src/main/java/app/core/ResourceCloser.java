/*
 * Clears every stored view model in insertion order. Each model is marked cleared, its tagged
 * values and closeables are closed while holding the lock of their collection, and then onCleared
 * runs. The map is emptied at the end.
 */
package app.core;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceCloser {
    /**
     * Values are BaseViewModel instances; LinkedHashMap makes closeAll visit them in the order
     * they were added.
     */
    public final LinkedHashMap entries = new LinkedHashMap();

    public final void closeAll() {
        Iterator it = this.entries.values().iterator();
        while (it.hasNext()) {
            BaseViewModel baseViewModel = (BaseViewModel) it.next();
            // The cleared flag is set before any resource is closed.
            baseViewModel.cleared = true;
            HashMap map = baseViewModel.tags;
            if (map != null) {
                synchronized (map) {
                    Iterator it2 = baseViewModel.tags.values().iterator();
                    while (it2.hasNext()) {
                        BaseViewModel.closeResource(it2.next());
                    }
                }
            }
            LinkedHashSet linkedHashSet = baseViewModel.closeables;
            if (linkedHashSet != null) {
                synchronized (linkedHashSet) {
                    Iterator it3 = baseViewModel.closeables.iterator();
                    while (it3.hasNext()) {
                        BaseViewModel.closeResource((Closeable) it3.next());
                    }
                }
            }
            baseViewModel.onCleared();
        }
        // Cleared only after the loop. If a close or onCleared throws, this and the later models
        // keep their entries.
        this.entries.clear();
    }
}
