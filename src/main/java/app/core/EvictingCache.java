package app.core;

import com.bumptech.glide.util.LruCache;

import java.util.ArrayDeque;

/**
 * Bounded at 500 through Glide's LruCache. Evicted keys are recycled.
 */
public final class EvictingCache extends LruCache<Object, Object> {

    public EvictingCache() {
        super(500L);
    }

    @Override
    public final void onItemEvicted(Object key, Object value) {
        PooledValue pv = (PooledValue) key;
        ArrayDeque<PooledValue> queue = PooledValue.POOL;
        // Evicted keys go back to the shared pool for reuse.
        synchronized (queue) {
            // POOL is shared, so every offer locks on the queue itself.
            queue.offer(pv);
        }
    }
}
