/*
 * Read-only iterator over a MappedSequence. Each next call takes the next element of the
 * sequence's items and returns what the owner's writer gives for it. remove always throws.
 */
package app.core;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappingIterator implements Iterator, KMappedMarker {
    public final Iterator source;
    public final MappedSequence owner;

    public MappingIterator(MappedSequence mappedSequence) {
        this.owner = mappedSequence;
        this.source = mappedSequence.items.iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        // The writer is cast to EditorWriter on every call, so a writer of any other type throws
        // ClassCastException at the first next.
        return ((EditorWriter) this.owner.writer).invoke(this.source.next());
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
