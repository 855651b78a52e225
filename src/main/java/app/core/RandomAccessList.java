/*
 * A WrappedList marked with RandomAccess, so code that tests for that marker may use indexed
 * access; it only forwards its constructor arguments.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends WrappedList implements RandomAccess {
    public RandomAccessList(CustomMultimap customMultimap, Object key, List list, WrappedList ancestor) {
        super(customMultimap, key, list, ancestor);
    }
}
