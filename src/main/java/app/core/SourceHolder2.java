/*
 * Subclasses supply create, while get and release share one ArrayDeque that has no locking.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Bounded pool of reusable keys: get reuses a released key or creates a new one, and release keeps
 * at most MAX_SIZE keys for reuse.
 */
public abstract class SourceHolder2 {
    public static final int MAX_SIZE = 20;
    public final Queue<Key2> keyPool = new ArrayDeque<>(MAX_SIZE);

    public abstract Key2 create();

    public Key2 get() {
        Key2 key = this.keyPool.poll();
        return key == null ? create() : key;
    }

    public void release(Key2 key) {
        // Once 20 keys are pooled, any further released key is dropped. A null key is rejected by
        // ArrayDeque.offer with a NullPointerException.
        if (this.keyPool.size() < MAX_SIZE) {
            this.keyPool.offer(key);
        }
    }
}
