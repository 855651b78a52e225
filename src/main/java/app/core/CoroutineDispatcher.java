package app.core;

import kotlin.coroutines.CoroutineContext;

/**
 * Base dispatcher (kotlinx.coroutines.CoroutineDispatcher): a context element under
 * ContinuationInterceptor.Key, also reached through CoroutineDispatcher.Key; limitedParallelism,
 * get, minusKey and toString come from kotlinx.
 */
public abstract class CoroutineDispatcher extends kotlinx.coroutines.CoroutineDispatcher {

    public CoroutineDispatcher() {
        super();
    }

    public void dispatchTask(CoroutineContext executionContext, Runnable runnable) {
        dispatch(executionContext, runnable);
    }
}
