/*
 * Two parallel arrays, values and fetchers, allocated with the same size so an index valid in one
 * is valid in the other.
 */
package app.core;

import kotlinx.coroutines.ThreadContextElement;

public final class PendingSlots {

    public final Object[] values;
    public final ThreadContextElement[] fetchers;

    public PendingSlots(int size, ExecutionContext context) {
        this.values = new Object[size];
        this.fetchers = new ThreadContextElement[size];
    }
}
