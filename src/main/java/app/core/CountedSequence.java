/*
 * Wraps a source sequence with a count limit and picks the iterator by kind on every iterator
 * call. Each iteration therefore starts afresh from source.
 */
package app.core;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * A sequence that skips (kind 0) or keeps only (kind 1) the first count elements of source.
 */
public final class CountedSequence implements Sequence {
    public final Sequence source;
    public final int count;
    public final int kind;

    public CountedSequence(Sequence source, int count, int kind) {
        // A negative count is rejected when the sequence is built, before any iteration.
        if (count < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
        }
        this.source = source;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        // Every kind other than 0 goes to the second SkipIterator constructor.
        return kind == 0 ? new SkipIterator(this) : new SkipIterator(this, (byte) 0);
    }
}
