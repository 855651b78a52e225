package app.core;

import java.util.Iterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

/**
 * Stateless shared instance: every index lookup returns this same object, and iteration uses the
 * shared empty iterator.
 */
public final class EmptyIterable implements Sequence, DropTakeSequence {

    public static final EmptyIterable INSTANCE = new app.core.EmptyIterable();

    @Override
    public final Sequence take( int index ) {
        return INSTANCE;
    }

    @Override
    public final Sequence drop( int index ) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return java.util.Collections.emptyIterator();
    }
}
