/*
 * Lazy mapping over a Kotlin sequence: nothing is read or converted until iteration.
 */
package app.core;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * Lazy sequence that maps each item of items through writer (an EditorWriter) as it is iterated.
 */
public final class MappedSequence implements Sequence {
    public final Sequence items;
    public final Object writer;

    public MappedSequence(Sequence items, Object writer) {
        this.items = items;
        this.writer = writer;
    }

    @Override
    public final Iterator iterator() {
        // Each call gives a fresh MappingIterator, so the sequence can be iterated again if items
        // allows it.
        return new MappingIterator(this);
    }
}
