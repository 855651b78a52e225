/*
 * A plain deque of reusable buffers. obtain takes from the front and returns null when the deque
 * is empty.
 */
package app.core;

import java.util.ArrayDeque;

/**
 * Output buffers free for reuse. A released buffer is cleared and added to pool; obtain takes
 * one back, or null when none is free.
 */
public final class Recycler {
    /**
     * ArrayDeque is not synchronized, and nothing here locks.
     */
    public final ArrayDeque<PooledBuffer> pool = new ArrayDeque<>();

    public PooledBuffer obtain() {
        return this.pool.pollFirst();
    }
}
