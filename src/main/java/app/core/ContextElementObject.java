package app.core;

/**
 * Singleton that acts as its own key. Lookups and removal compare the requested key against this
 * one instance.
 */
public final class ContextElementObject implements ContextElement, ContextKey
{
    public static final ContextElementObject INSTANCE;
    
    static {
        INSTANCE = new ContextElementObject();
    }
    
    @Override
    public ExecutionContext plus(final ExecutionContext executionContext) {
        return ContextUtils.plus(this, executionContext);
    }
    
    @Override
    public Object fold(final Object o, final SuspendFunction2 suspendFunction2) {
        // Applies the operation exactly once, to this element.
        return suspendFunction2.invoke(o, this);
    }
    
    @Override
    public ContextKey getKey() {
        return this;
    }
    
    @Override
    public ExecutionContext minusKey(final ContextKey contextKey) {
        // Removing its own key leaves the empty context, because this element is the only one it
        // holds.
        if (EqualityUtils.areEqual(this, contextKey)) {
            return EmptyContext.INSTANCE;
        }
        return this;
    }
    
    @Override
    public ContextElement get(final ContextKey contextKey) {
        if (EqualityUtils.areEqual(this, contextKey)) {
            return this;
        }
        return null;
    }
}
