/*
 * Bounded free list of bitmap requests. obtain reuses a pooled request or builds one tied to this
 * pool; recycle clears the request's bitmap and keeps it while fewer than MAX_SIZE are held.
 */
package app.core;

import java.util.ArrayDeque;

/**
 * Keeps up to MAX_SIZE released bitmap requests for reuse, so building a request does not always
 * allocate.
 */
public final class RequestPool {
    public static final int MAX_SIZE = 20;

    public final ArrayDeque<BitmapRequest> pool = new ArrayDeque<>(MAX_SIZE);

    /**
     * A pooled request when one is free, else a new one bound to this pool; either way its bitmap
     * is null.
     */
    public BitmapRequest obtain() {
        BitmapRequest request = this.pool.poll();
        return request != null ? request : new BitmapRequest(this);
    }

    /**
     * Drops the request's bitmap and keeps the request while the pool has room.
     */
    public void recycle(BitmapRequest request) {
        // The bitmap is cleared before pooling, so a pooled request holds no bitmap. With 20
        // requests already pooled, a recycled request is dropped.
        request.bitmap = null;
        if (this.pool.size() < MAX_SIZE) {
            this.pool.offer(request);
        }
    }
}
