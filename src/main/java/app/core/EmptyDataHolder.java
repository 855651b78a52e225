/*
 * Static helpers that build Guava immutable lists from arrays.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;

/** Immutable lists built from a filled prefix of an array (as Guava's asImmutableList does). */
public final class EmptyDataHolder {
    /** The shared empty list. */
    public static final ImmutableList<Object> EMPTY = ImmutableList.of();

    private EmptyDataHolder() {
    }

    /** Checks that the list holds no null item; throws NullPointerException naming the index otherwise. */
    public static void checkList(java.util.List<?> items) {
        // Items are checked in order, so the message names the first null index found.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                throw new NullPointerException("at index " + i);
            }
        }
    }

    /** The first length items as an immutable list; none of them may be null. */
    public static ImmutableList<Object> fromArray(int length, Object[] items) {
        // A length of zero returns the shared EMPTY list without touching items.
        if (length == 0) {
            return EMPTY;
        }
        // A shorter length truncates first: a length of 2 over a 4-slot array keeps slots 0 and 1.
        // ImmutableList.copyOf throws NullPointerException if any item is null.
        return ImmutableList.copyOf(length == items.length ? items : Arrays.copyOf(items, length));
    }
}
