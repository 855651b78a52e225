/*
 * Tracks a LiveResource weakly and copies out the key, the cacheable flag and, when cacheable, the
 * resource. These copies are still at hand after the wrapper is collected and this reference
 * reaches the queue.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to an active resource, queued once the resource is collected. It keeps the key
 * and, for a cacheable resource, the wrapped resource, so that the resource can still go to the
 * memory cache after its wrapper is gone.
 */
public final class ResourceRef extends WeakReference<LiveResource> {
    public final Key key;
    public final boolean cacheable;
    public Resource<?> resource;

    public ResourceRef(Key key, LiveResource live, ReferenceQueue<? super LiveResource> queue) {
        super(live, queue);
        this.key = key;
        this.cacheable = live.cacheable;
        // A resource that is not cacheable is not stored here, so this reference does not keep it
        // reachable.
        this.resource = live.cacheable ? live.resource : null;
    }
}
