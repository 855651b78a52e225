/*
 * Growable array storage for builders. addElement reserves room through ensureCapacity, writes at
 * index size and then bumps size. Subclasses supply add.
 */
package app.core;

import java.util.Arrays;

/**
 * Builder that keeps its elements in a growing array: contents holds size elements. forceCopy
 * is set once a built list shares the array, so the next change copies it first.
 */
public abstract class ArrayBasedBuilder {
    public Object[] contents;
    public int size;
    public boolean forceCopy;

    public ArrayBasedBuilder(int initialCapacity) {
        Checks.checkNonnegative(initialCapacity, "initialCapacity");
        this.contents = new Object[initialCapacity];
        this.size = 0;
    }

    /** Makes room for minCapacity elements, copying the array when it is too small or shared. */
    public final void ensureCapacity(int minCapacity) {
        Object[] contents = this.contents;
        // Growing already produces a new array, so forceCopy is cleared. A shared array is cloned
        // at its current length only when no growth is needed.
        if (contents.length < minCapacity) {
            this.contents = Arrays.copyOf(contents, CapacityUtil.expandedCapacity(contents.length, minCapacity));
            this.forceCopy = false;
        } else if (this.forceCopy) {
            this.contents = contents.clone();
            this.forceCopy = false;
        }
    }

    /** Appends one element, growing the array as needed. */
    public final void addElement(Object element) {
        // ensureCapacity runs before the write, so a slot in an array shared with a built list is
        // never overwritten. With an initial capacity of 0, the first call finds length 0 < 1 and
        // grows the array.
        ensureCapacity(this.size + 1);
        Object[] contents = this.contents;
        int index = this.size;
        this.size = index + 1;
        contents[index] = element;
    }

    public abstract ArrayBasedBuilder add(Object element);
}
