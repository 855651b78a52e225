package app.core;

/**
 * Base dispatcher that is also a context element under collectionFactoryTwo. It can be reached
 * through a CachingStore key that matches its own key.
 */
public abstract class CoroutineDispatcher extends AbstractContextElement implements ContinuationInterceptor {
    public static final CachingStore defaultKey = new CachingStore();

    public CoroutineDispatcher() {
        super(AppGraph.collectionFactoryTwo);
    }

    public abstract void dispatch(ExecutionContext executionContext, Runnable runnable);

    public void dispatchTask(ExecutionContext executionContext, Runnable runnable) {
        dispatch(executionContext, runnable);
    }

    /**
     * Every dispatcher except Defaults asks to dispatch.
     */
    public boolean isDispatchNeeded(ExecutionContext executionContext) {
        return !(this instanceof Defaults);
    }

    /**
     * The count is checked first. The result wraps this dispatcher, which still runs every task.
     */
    public CoroutineDispatcher limitedParallelism(int i) {
        ObjectUtils.checkParallelism(i);
        return new LimitedDispatcher(this, i);
    }

    @Override
    public final ExecutionContext minusKey(ContextKey contextKey) {
        contextKey.getClass();
        if (contextKey instanceof CachingStore) {
            CachingStore cachingStore = (CachingStore) contextKey;
            ContextKey contextKey2 = this.key;
            if ((contextKey2 == cachingStore || cachingStore.delegate == contextKey2) && cachingStore.cache.lookup((ContinuationInterceptor) this) != null) {
                return EmptyContext.INSTANCE;
            }
            return this;
        }
        return AppGraph.collectionFactoryTwo == contextKey ? EmptyContext.INSTANCE : this;
    }

    @Override
    public final ContinuationInterceptor get(ContextKey contextKey) {
        contextKey.getClass();
        if (contextKey instanceof CachingStore) {
            CachingStore cachingStore = (CachingStore) contextKey;
            ContextKey contextKey2 = this.key;
            if (contextKey2 == cachingStore || cachingStore.delegate == contextKey2) {
                ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) cachingStore.cache.lookup((ContinuationInterceptor) this);
                if (continuationInterceptor != null) {
                    return continuationInterceptor;
                }
                return null;
            }
            return null;
        } else if (AppGraph.collectionFactoryTwo == contextKey) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Uses identity rather than hashCode, so an override of hashCode can't change the text.
        return getClass().getSimpleName() + '@' + ProfileUtils.identityHex(this);
    }
}
