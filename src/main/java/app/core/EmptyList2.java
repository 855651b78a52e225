/*
 * One shared empty read-only list; AbstractList builds iteration, equals and hashCode from size()
 * and get(), so it equals any other empty List.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/** The shared empty, immutable list (Kotlin emptyList()). */
public final class EmptyList2 extends AbstractList implements RandomAccess, Serializable {
    public static final EmptyList2 INSTANCE = new EmptyList2();
    public static final EmptyList2 EMPTY = INSTANCE;

    private EmptyList2() {
    }

    @Override
    public Object get(int index) {
        // Every index is out of range, 0 included.
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + '.');
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public String toString() {
        return "[]";
    }

    private Object readResolve() {
        // Deserializing returns the shared instance rather than a second empty list.
        return INSTANCE;
    }
}
