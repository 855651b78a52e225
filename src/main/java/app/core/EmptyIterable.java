package app.core;

import java.util.Iterator;

/**
 * Stateless shared instance: every index lookup returns this same object, and iteration uses the
 * shared EmptyIterator.
 */
public final class EmptyIterable implements ItemSource, SliceableSource {

    public static final EmptyIterable INSTANCE = new app.core.EmptyIterable();

    @Override
    public final ItemSource getItem( int index ) {
        return INSTANCE;
    }

    @Override
    public final ItemSource getSubItem( int index ) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
