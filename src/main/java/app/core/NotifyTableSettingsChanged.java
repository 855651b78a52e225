/*
 * Walks a source lazily over the half-open window from startIndex up to endIndex. Nothing is
 * skipped until the first hasNext or next, and position counts every source item consumed, whether
 * skipped or returned.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator of an IndexRangeSequence: skips the source items before startIndex on first use, then
 * yields items until endIndex is reached or the source runs out. Read-only.
 */
public final class NotifyTableSettingsChanged implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final IndexRangeSequence range;
    public final Iterator iterator;
    /** Index in the source of the item next() returns. */
    public int position;

    public NotifyTableSettingsChanged(IndexRangeSequence range) {
        this.range = range;
        // The source iterator is taken once here; items are pulled from it only inside hasNext and
        // next.
        this.iterator = range.source.iterator();
    }

    private void skipToStart() {
        // The loop also stops when the source ends early, so a source shorter than startIndex
        // yields nothing. Example: startIndex 2 and endIndex 5 over ten items yields items 2, 3
        // and 4.
        while (this.position < this.range.startIndex && this.iterator.hasNext()) {
            this.iterator.next();
            this.position++;
        }
    }

    @Override
    public final boolean hasNext() {
        skipToStart();
        return this.position < this.range.endIndex && this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        skipToStart();
        if (this.position >= this.range.endIndex) {
            throw new NoSuchElementException();
        }
        this.position++;
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
