/*
 * Base for single-element coroutine contexts that need no separate key object. A subclass gets
 * lookup, removal, folding and combining, and each of them treats the instance itself as the key.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A coroutine context element that is its own key: get finds it only under itself, minusKey of
 * itself leaves the empty context, and fold applies the operation to this one element.
 */
public abstract class CoroutineElement implements CoroutineContext.Element, CoroutineContext.Key {

    @Override
    public CoroutineContext.Key getKey() {
        return this;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        // The comparison is by identity, so two instances of the same subclass are different keys
        // and neither finds the other.
        return this == key ? this : null;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this == key ? EmptyCoroutineContext.INSTANCE : this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Uses the standard context merge, where elements of context replace ones in this context
        // that have the same key.
        return CoroutineContext.DefaultImpls.plus(this, context);
    }
}
