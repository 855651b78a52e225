/*
 * Read-only iterator over a CountedSequence's source, with a mode set by the constructor used. Id
 * 0 skips the first count elements and then yields the rest; id 1 yields at most count elements.
 * The counter left holds how many elements remain to skip or to take.
 */
package app.core;

import java.util.Iterator;

public final class SkipIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final int classId;
    public final Iterator iterator;
    public int left;

    public SkipIterator(CountedSequence countedSequence, byte b) {
        this.classId = 1;
        this.left = countedSequence.count;
        this.iterator = countedSequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.classId) {
            case 0:
                // Skipping is lazy: the first call to hasNext or next consumes the prefix. For
                // example, a count of 2 over a, b, c yields only c, and a count larger than the
                // source yields nothing.
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                return this.iterator.hasNext();
            default:
                // In take mode, more is available only while left is positive and the source still
                // has elements.
                return this.left > 0 && this.iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.classId) {
            case 0:
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                return this.iterator.next();
            default:
                int i = this.left;
                // Once left reaches 0, next fails even if the source has more; for example, a
                // count of 2 over a, b, c gives a, b and then fails.
                if (i != 0) {
                    this.left = i - 1;
                    return this.iterator.next();
                }
                // A source that runs out first fails in iterator.next instead, while left is still
                // above 0.
                Assertions.throwNoElement();
                return null;
        }
    }

    @Override
    public final void remove() {
        switch (this.classId) {
            case 0:
                // Both modes reject removal, so the source cannot be changed through this
                // iterator.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * The one-argument constructor selects skip mode (id 0), and the one taking a byte selects
     * take mode (id 1).
     */
    public SkipIterator(CountedSequence countedSequence) {
        this.classId = 0;
        this.iterator = countedSequence.source.iterator();
        this.left = countedSequence.count;
    }
}
