/*
 * View of a backing list whose elements pass through a Guava Function when iterated. Size and
 * range removal go straight to the backing list. Every access is built on the iterator from
 * listIterator, which wraps the backing list's iterator, so positional reads walk sequentially.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

public final class TransformedList extends AbstractSequentialList implements Serializable {
    public final List backingList;
    public final com.google.common.base.Function transformer;

    public TransformedList(List backingList, com.google.common.base.Function function) {
        // A null backing list throws a NullPointerException here.
        backingList.getClass();
        this.backingList = backingList;
        this.transformer = function;
    }

    @Override // java.util.AbstractSequentialList
    public final ListIterator listIterator(int index) {
        return new TransformingListIterator(this, this.backingList.listIterator(index), 1);
    }

    @Override // java.util.AbstractList
    public final void removeRange(int fromIndex, int toIndex) {
        // Clearing the sublist removes the whole range from the backing list in one call, instead
        // of removing elements one at a time through the iterator.
        this.backingList.subList(fromIndex, toIndex).clear();
    }

    @Override // java.util.AbstractCollection
    public final int size() {
        return this.backingList.size();
    }
}
