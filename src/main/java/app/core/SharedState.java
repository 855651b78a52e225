/*
 * Holds one app-wide synchronized object pool that keeps at most 11 objects.
 */
package app.core;

import androidx.core.util.Pools;

public final class SharedState {
    public static final Pools.SynchronizedPool<Object> pool = new Pools.SynchronizedPool<>(11);
}
