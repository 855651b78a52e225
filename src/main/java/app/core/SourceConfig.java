/*
 * An immutable holder of one value; nothing here checks that the size is positive.
 */
package app.core;

/** Settings a SourceManagerImpl is built with: the cache size its sources share, in bytes. */
public final class SourceConfig {
    public final long cacheSize;

    public SourceConfig(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}
