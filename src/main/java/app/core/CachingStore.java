package app.core;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class CachingStore implements CoroutineContext.Key {
    public final Function1 cache;
    public final CoroutineContext.Key delegate;

    /**
     * Pairs a fresh dispatcher cast with the interceptor key as delegate, the base key that
     * dispatchers are found under.
     */
    public CachingStore() {
        CoroutineContext.Key baseKey = ContinuationInterceptor.Key;
        CallbackDispatcher dispatcher = new CallbackDispatcher(4);
        baseKey.getClass();
        this.cache = dispatcher;
        this.delegate = baseKey;
    }
}
