/*
 * An iterator that passes hasNext and remove straight to a wrapped iterator and maps each element
 * from next through the subclass's transform.
 */
package app.core;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {

    public final Iterator delegate;

    public TransformingIterator(Iterator it) {
        // A null delegate is rejected with NullPointerException at construction.
        it.getClass();
        this.delegate = it;
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        return transform(delegate.next());
    }

    @Override
    public final void remove() {
        delegate.remove();
    }

    public abstract Object transform(Object obj);
}
