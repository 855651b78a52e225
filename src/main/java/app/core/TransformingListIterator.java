/*
 * Wraps a ListIterator so that traversal and indexes come straight from the backing iterator,
 * while every element handed out passes through the owning TransformedList's transformer.
 */
package app.core;

import java.util.ListIterator;

/**
 * List iterator over a backing iterator that hands out each element through the owning list's
 * transformer. Setting or adding elements is not supported; removal goes to the backing list.
 */
public final class TransformingListIterator implements ListIterator {
    public final TransformedList owner;
    public final ListIterator backingIterator;
    public final int kind;

    public TransformingListIterator(TransformedList owner, ListIterator backingIterator, int kind) {
        this.owner = owner;
        this.backingIterator = backingIterator;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    public final Object transform(Object from) {
        // The transformer is looked up on the owner at each call, so elements are transformed on
        // every next or previous and nothing is cached. Two passes over the list call the
        // transformer twice.
        return owner.transformer.apply(from);
    }

    @Override
    public final boolean hasNext() {
        return backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        return transform(backingIterator.next());
    }

    @Override
    public final boolean hasPrevious() {
        return backingIterator.hasPrevious();
    }

    @Override
    public final Object previous() {
        return transform(backingIterator.previous());
    }

    @Override
    public final int nextIndex() {
        // Indexes pass through unchanged, so positions match the backing list one to one.
        return backingIterator.nextIndex();
    }

    @Override
    public final int previousIndex() {
        return backingIterator.previousIndex();
    }

    @Override
    public final void remove() {
        backingIterator.remove();
    }

    @Override
    public final void set(Object element) {
        // Only the forward transformer is available, so a given element cannot be turned back into
        // a backing value.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }
}
