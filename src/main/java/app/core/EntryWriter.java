package app.core;

import com.bumptech.glide.load.engine.cache.DiskCache;

/**
 * Holds the key, data and options for one disk cache write, stored as the references passed in.
 */
public final class EntryWriter implements DiskCache.Writer
{
    public final Object data;
    public final CacheKey key;
    public final Options options;
    
    public EntryWriter(final CacheKey key, final Object data, final Options options) {
        this.key = key;
        this.data = data;
        this.options = options;
    }
}
