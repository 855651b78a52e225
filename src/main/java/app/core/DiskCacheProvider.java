/*
 * Implementations supply Glide's disk cache, made on first use, to decode jobs.
 */
package app.core;

import com.bumptech.glide.load.engine.cache.DiskCache;

/** Gives the disk cache a decode reads from and writes to (made on first use). */
public interface DiskCacheProvider {
    DiskCache getDiskCache();
}
