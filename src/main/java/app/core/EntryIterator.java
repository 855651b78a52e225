/*
 * Walks linked map entries while the map may change: onRemoved, called on each removal, moves the
 * end mark and the next entry off the removed entry. kind flips forward and backward, so one class
 * serves both directions.
 */
package app.core;

import java.util.Iterator;

/**
 * Walks a {@link SafeIterableMap} from one entry to an expected end: kind 0 forwards along next,
 * kind 1 backwards along previous. Removals during the walk are followed, never skipped over.
 */
public final class EntryIterator implements Iterator, RemovalListener {
    public final int kind;
    public LinkedMapEntry expectedEnd;
    public LinkedMapEntry nextEntry;

    public EntryIterator(LinkedMapEntry start, LinkedMapEntry expectedEnd, int kind) {
        this.kind = kind;
        this.expectedEnd = expectedEnd;
        this.nextEntry = start;
    }

    private LinkedMapEntry forward(LinkedMapEntry entry) {
        return this.kind == 0 ? entry.next : entry.previous;
    }

    private LinkedMapEntry backward(LinkedMapEntry entry) {
        return this.kind == 0 ? entry.previous : entry.next;
    }

    private LinkedMapEntry nextNode() {
        // The walk stops after handing out the end entry, and at once when removals cleared the
        // end.
        if (this.nextEntry == this.expectedEnd || this.expectedEnd == null) {
            return null;
        }
        return forward(this.nextEntry);
    }

    @Override
    public final boolean hasNext() {
        return this.nextEntry != null;
    }

    @Override
    public final Object next() {
        LinkedMapEntry result = this.nextEntry;
        this.nextEntry = nextNode();
        return result;
    }

    @Override
    public final void onRemoved(LinkedMapEntry entry) {
        // If the removed entry is both the next one and the end, the walk ends; otherwise the
        // steps below would move past the old end.
        if (this.expectedEnd == entry && entry == this.nextEntry) {
            this.nextEntry = null;
            this.expectedEnd = null;
        }
        if (this.expectedEnd == entry) {
            // A removed end moves one step toward the start: with A, B, C walked forwards and end
            // C, removing C makes B the end.
            this.expectedEnd = backward(this.expectedEnd);
        }
        if (this.nextEntry == entry) {
            // This runs after the end moved, so nextNode checks against the new end.
            this.nextEntry = nextNode();
        }
    }
}
