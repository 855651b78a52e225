/*
 * Declares the one callback through which a buffer goes back to its owning pool.
 */
package app.core;

/**
 * Owner of a pool of subtitle output buffers; a released buffer is handed back through
 * recycleBuffer, which clears it and makes it available again.
 */
public interface PoolOwner {
    void recycleBuffer(PooledBuffer buffer);
}
