/*
 * Wraps an object in a reusable holder taken from a shared pool; equality and hashing delegate to
 * the wrapped value.
 */
package app.core;

import java.util.ArrayDeque;

public final class PooledValue {
    public static final ArrayDeque POOL = new ArrayDeque(0);

    public Object value;

    public static PooledValue obtain(Object value) {
        PooledValue pooledValue;
        // Only the poll is synchronized on the pool. When the pool is empty, a fresh holder is
        // created.
        synchronized (POOL) {
            pooledValue = (PooledValue) POOL.poll();
        }
        if (pooledValue == null) {
            pooledValue = new PooledValue();
        }
        pooledValue.value = value;
        return pooledValue;
    }

    public boolean equals(Object object) {
        if (object instanceof PooledValue) {
            // value must be non-null, or equals and hashCode throw NullPointerException.
            return this.value.equals(((PooledValue) object).value);
        }
        return false;
    }

    public int hashCode() {
        return this.value.hashCode();
    }

}
