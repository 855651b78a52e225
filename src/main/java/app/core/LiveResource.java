/*
 * Bundles a Glide Resource with its cache key, its memory-cache and recycle flags, and the
 * listener to notify on release; all fields are set once and never change.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * An image resource in use, with the key it is cached under, whether it may go to the memory
 * cache and be recycled, and the listener told when it is released.
 */
public final class LiveResource {
    public final Resource<?> resource;
    public final boolean cacheable;
    public final boolean recyclable;
    public final Key key;
    public final ResourceListener listener;

    public LiveResource(Resource<?> resource, boolean cacheable, boolean recyclable, Key key, ResourceListener listener) {
        this.resource = resource;
        this.cacheable = cacheable;
        this.recyclable = recyclable;
        this.key = key;
        this.listener = listener;
    }
}
