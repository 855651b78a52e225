/*
 * Holds two content loaders, a listener list and list state, and runs deferred tasks on the
 * caller's thread through dispatch.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher4 {
    /**
     * One executor shared by every instance, which the constructor always assigns to factory.
     */
    public static final MainThreadExecutor defaultScheduler = new MainThreadExecutor(0);
    public final ContentAdapter primaryLoader;
    public final MainThreadExecutor factory;
    public final ContentAdapter secondaryLoader;
    /**
     * Copy-on-write, so dispatch iterates a snapshot, and listeners added or removed meanwhile do
     * not throw ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public List currentList;
    public List items = Collections.EMPTY_LIST;
    public int pendingCount = 0;

    public EventDispatcher4(ContentAdapter primaryLoader, ContentAdapter secondaryLoader) {
        this.primaryLoader = primaryLoader;
        this.secondaryLoader = secondaryLoader;
        this.factory = defaultScheduler;
    }

    public final void dispatch(DeferredRunnable task) {
        for (RequestHolder holder : (CopyOnWriteArrayList<RequestHolder>) this.listeners) {
            ToastAdapter listener = holder.request;
        }
        task.run();
    }
}
