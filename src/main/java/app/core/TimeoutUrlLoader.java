package app.core;

import java.util.ArrayDeque;

public final class TimeoutUrlLoader implements ResourceTransformer {
    /**
     * Option keyed by this string with the value 2500. It is read in transform as the timeout for
     * each load.
     */
    public static final uu1 TIMEOUT = uu1.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final ViewDispatcher cache;

    public TimeoutUrlLoader(ViewDispatcher viewDispatcher) {
        this.cache = viewDispatcher;
    }

    @Override // app.core.ResourceTransformer
    public final boolean matches(Object obj) {
        // Accepts every model.
        return true;
    }

    @Override // app.core.ResourceTransformer
    public final LoadTask transform(Object obj, int i, int i2, wu1 options) {
        ny0 url = (ny0) obj;
        ViewDispatcher viewDispatcher = this.cache;
        if (viewDispatcher != null) {
            th1 urlCache = (EvictingCache) viewDispatcher.target;
            // The lookup uses a pooled key that goes back to the pool right after. A fresh key is
            // obtained for put because the pooled one may be reused.
            PooledValue obtain = PooledValue.obtain(url);
            Object obj2 = urlCache.get(obtain);
            // hand the lookup key back to the pool
            ArrayDeque pool = PooledValue.pool;
            synchronized (pool) {
                pool.offer(obtain);
            }
            ny0 cachedUrl = (ny0) obj2;
            // The first sighting of a URL is cached. Later equal URLs are replaced by the cached
            // instance.
            if (cachedUrl == null) {
                urlCache.put(PooledValue.obtain(url), url);
            } else {
                url = cachedUrl;
            }
        }
        return new LoadTask(url, new p21(url, ((Integer) options.c(TIMEOUT)).intValue()));
    }
}
