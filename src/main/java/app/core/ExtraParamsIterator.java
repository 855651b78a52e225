/*
 * Iterates an ExtraParams by reading its keys array directly. index always rests on the next live
 * slot or at length. Removal through the iterator only marks the slot, so the other slots keep
 * their numbers and the walk goes on unaffected.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the present keys of an ExtraParams in slot order, skipping empty slots; remove() takes out
 * the key last returned. Kind 1 iterates keys.
 */
public final class ExtraParamsIterator implements Iterator {
    public final ExtraParams map;
    public final int kind;
    public int index;
    public int lastIndex = -1;

    public ExtraParamsIterator(ExtraParams map, int kind) {
        this.map = map;
        this.kind = kind;
        // Skips leading removed slots so that hasNext is correct before the first next.
        skipRemoved();
    }

    private void skipRemoved() {
        while (this.index < this.map.length && this.map.keys[this.index] == ExtraParams.REMOVED) {
            this.index++;
        }
    }

    @Override
    public boolean hasNext() {
        return this.index < this.map.length;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.lastIndex = this.index;
        Object key = this.map.keys[this.index++];
        // Moves past the gaps at once, so hasNext only has to compare index with length.
        skipRemoved();
        return key;
    }

    @Override
    public void remove() {
        if (this.lastIndex == -1) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        this.map.ensureMutable();
        this.map.removeAt(this.lastIndex);
        // Reset after each removal, so a second remove without a next in between throws.
        this.lastIndex = -1;
    }
}
