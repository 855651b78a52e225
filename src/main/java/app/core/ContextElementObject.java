/*
 * A single shared coroutine context element that acts as its own key, so INSTANCE is both what is
 * stored in a context and what is used to find or remove it. plus uses the standard combination
 * logic, and fold hands the accumulator and this element to the given function once.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextElementObject implements CoroutineContext.Element, CoroutineContext.Key
{
    public static final ContextElementObject INSTANCE;
    
    static {
        INSTANCE = new ContextElementObject();
    }
    
    @Override
    public CoroutineContext plus(final CoroutineContext executionContext) {
        return CoroutineContext.DefaultImpls.plus(this, executionContext);
    }
    
    @Override
    public Object fold(final Object o, final Function2 suspendFunction2) {
        return suspendFunction2.invoke(o, this);
    }
    
    @Override
    public CoroutineContext.Key getKey() {
        return this;
    }
    
    @Override
    public CoroutineContext minusKey(final CoroutineContext.Key contextKey) {
        // Only its own key matches: removing it leaves the empty context, and any other key leaves
        // this element unchanged.
        if (ObjectUtils.areEqual(this, contextKey)) {
            return EmptyCoroutineContext.INSTANCE;
        }
        return this;
    }
    
    @Override
    public CoroutineContext.Element get(final CoroutineContext.Key contextKey) {
        if (ObjectUtils.areEqual(this, contextKey)) {
            return this;
        }
        return null;
    }
}
