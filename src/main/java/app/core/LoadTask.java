/*
 * Pairs a cache key and its alternate keys with the DataFetcher for one model load; all fields are
 * fixed at construction.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

import java.util.Collections;
import java.util.List;

/** What a model loader hands back: the cache key of the model and the fetcher that loads its data. */
public final class LoadTask {
    public final Key sourceKey;
    public final List alternateKeys;
    public final DataFetcher fetcher;

    public LoadTask(Key sourceKey, DataFetcher fetcher) {
        // Without alternates, the shared empty list is used.
        this(sourceKey, Collections.emptyList(), fetcher);
    }

    public LoadTask(Key sourceKey, List alternateKeys, DataFetcher fetcher) {
        this.sourceKey = sourceKey;
        // The list is stored as given, not copied.
        this.alternateKeys = alternateKeys;
        this.fetcher = fetcher;
    }
}
