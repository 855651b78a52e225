/*
 * Exposes an enum's constants array as a read-only Kotlin list, and answers membership and index
 * queries by ordinal in constant time instead of scanning the array.
 */
package app.core;

import java.io.Serializable;

public final class EnumEntryList extends kotlin.collections.AbstractList implements kotlin.enums.EnumEntries, Serializable {
    /**
     * Each constant must sit at the index equal to its ordinal, as Enum.values() returns them;
     * contains, indexOf and lastIndexOf rely on this.
     */
    public final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        this.entries = entries;
    }

    @Override
    public final int getSize() {
        return entries.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof Enum) {
            Enum e = (Enum) element;
            int ordinal = e.ordinal();
            Enum[] enumArr = entries;
            // A constant counts as present only if the slot at its ordinal holds that same
            // instance, so a constant of another enum with a matching ordinal is rejected.
            if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == e) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get(int index) {
        Enum[] enumArr = entries;
        int length = enumArr.length;
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException(ErrorReporter.joinWithSeparators("index: ", index, length, ", size: "));
        }
        return enumArr[index];
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum e = (Enum) element;
        int ordinal = e.ordinal();
        Enum[] enumArr = entries;
        // Example: for PageKind entries, H5 has ordinal 2 and entries[2] is H5, so the result is
        // 2; an out-of-range ordinal reads as null and gives -1.
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) != e) {
            return -1;
        }
        return ordinal;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum e = (Enum) element;
        int ordinal = e.ordinal();
        Enum[] enumArr = entries;
        // Each constant occupies exactly one slot, so its last index equals its first.
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) != e) {
            return -1;
        }
        return ordinal;
    }
}
