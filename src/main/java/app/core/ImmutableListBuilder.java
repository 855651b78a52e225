/*
 * Collects non-null elements through the ArrayBasedBuilder superclass and turns them into a Guava
 * ImmutableList.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Objects;

public final class ImmutableListBuilder extends ArrayBasedBuilder {
    public ImmutableListBuilder() {
        super(4);
    }

    @Override
    public final ImmutableListBuilder add(Object element) {
        // A null element throws NullPointerException before anything is stored.
        Objects.requireNonNull(element);
        addElement(element);
        return this;
    }

    /**
     * Zero and one element take their own paths; only two or more copy the array's first size
     * elements.
     */
    public final ImmutableList build() {
        int size = this.size;
        if (size == 0) {
            return ImmutableList.of();
        }
        Object[] contents = this.contents;
        if (size == 1) {
            Object element = contents[0];
            Objects.requireNonNull(element);
            return ImmutableList.of(element);
        }
        // subList(0, size) limits the copy to the filled slots, leaving out spare array slots that
        // may be null and would make ImmutableList.copyOf throw; size 3 in an array of 4 copies
        // three elements.
        ImmutableList list = ImmutableList.copyOf(Arrays.asList(contents).subList(0, size));
        this.size = list.size();
        this.forceCopy = true;
        return list;
    }
}
