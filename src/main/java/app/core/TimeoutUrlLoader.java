/*
 * Turns any GlideUrl into a LoadTask backed by HttpUrlFetcher, using the request's TIMEOUT option
 * (default 2500 ms). When a ViewDispatcher is present, equal URLs are deduplicated through its
 * EvictingCache, so repeated requests share the first GlideUrl instance seen.
 */
package app.core;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayDeque;

public final class TimeoutUrlLoader implements ResourceTransformer {
    public static final Option TIMEOUT = Option.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final ViewDispatcher cache;

    public TimeoutUrlLoader(ViewDispatcher viewDispatcher) {
        this.cache = viewDispatcher;
    }

    @Override // app.core.ResourceTransformer
    public final boolean matches(Object obj) {
        return true;
    }

    @Override // app.core.ResourceTransformer
    public final LoadTask transform(Object obj, int i, int i2, Options options) {
        GlideUrl url = (GlideUrl) obj;
        ViewDispatcher viewDispatcher = this.cache;
        if (viewDispatcher != null) {
            EvictingCache urlCache = (EvictingCache) viewDispatcher.target;
            // The lookup uses a pooled key that is offered back to the pool right after get. For
            // that reason the put below obtains a fresh key instead of reusing this one.
            PooledValue obtain = PooledValue.obtain(url);
            Object obj2 = urlCache.get(obtain);
            // hand the lookup key back to the pool
            ArrayDeque pool = PooledValue.POOL;
            synchronized (pool) {
                pool.offer(obtain);
            }
            GlideUrl cachedUrl = (GlideUrl) obj2;
            if (cachedUrl == null) {
                urlCache.put(PooledValue.obtain(url), url);
            } else {
                url = cachedUrl;
            }
        }
        // Reads the timeout from the options and hands it, together with the possibly cached URL,
        // to HttpUrlFetcher.
        return new LoadTask(url, new HttpUrlFetcher(url, ((Integer) options.getValue(TIMEOUT)).intValue()));
    }
}
