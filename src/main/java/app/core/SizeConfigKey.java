/*
 * Lookup key that compares bitmaps by byte size and Bitmap.Config. The fields are mutable so the
 * pool can refill one instance for each lookup instead of allocating a new one.
 */
package app.core;

import android.graphics.Bitmap;

/**
 * Pooled key matched on size and config; recycle hands it back to the pool, so keep no reference
 * afterwards.
 */
public final class SizeConfigKey implements Key2 {
    public final SourceHolder2 pool;
    public int size;
    public Bitmap.Config config;

    public SizeConfigKey(SourceHolder2 pool) {
        this.pool = pool;
    }

    @Override
    public void recycle() {
        // Returns this instance to the pool it was created with.
        this.pool.release(this);
    }

    public boolean equals(Object other) {
        if (other instanceof SizeConfigKey) {
            SizeConfigKey key = (SizeConfigKey) other;
            // Objects.equals lets two keys with null configs match.
            if (this.size == key.size && java.util.Objects.equals(this.config, key.config)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // The hash is 31 times the size plus the config hash, with a null config counting as 0.
        int hash = this.size * 31;
        Bitmap.Config config2 = this.config;
        return hash + (config2 != null ? config2.hashCode() : 0);
    }

    public String toString() {
        return SizeConfigFormatter.format(this.size, this.config);
    }
}
