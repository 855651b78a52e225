/*
 * Iterates a SafeIterableMap's linked entries and also acts as a RemovalListener, so the map can
 * report removals to it. beforeStart and current together mark the position. next follows
 * current.next, and onRemoved steps current back to its predecessor, so the following next
 * continues from that predecessor's next link.
 */
package app.core;

import java.util.Iterator;

/**
 * Walks a {@link SafeIterableMap} forwards and also reaches entries added after the walk began;
 * a removed current entry moves the walk back to its predecessor.
 */
public final class SafeMapIterator implements Iterator, RemovalListener {
    public final SafeIterableMap map;
    public LinkedMapEntry current;
    public boolean beforeStart = true;

    public SafeMapIterator(SafeIterableMap map) {
        this.map = map;
    }

    @Override
    public final boolean hasNext() {
        if (this.beforeStart) {
            // Before the first next, only a non-empty map has an entry; head is read live, so
            // entries added before the walk starts are seen.
            return this.map.head != null;
        }
        return this.current != null && this.current.next != null;
    }

    @Override
    public final Object next() {
        if (this.beforeStart) {
            this.beforeStart = false;
            this.current = this.map.head;
        } else {
            this.current = this.current != null ? this.current.next : null;
        }
        return this.current;
    }

    @Override
    public final void onRemoved(LinkedMapEntry entry) {
        if (entry == this.current) {
            this.current = this.current.previous;
            // Removing the head leaves no predecessor, so the walk returns to its start and next
            // reads the head again.
            this.beforeStart = this.current == null;
        }
    }
}
