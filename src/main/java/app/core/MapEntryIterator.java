/*
 * Iterates an ArrayMap by index while serving as the current Map.Entry itself. next returns this
 * same object each time, and the entry methods read the slot at index. next sets entryValid and
 * remove clears it; the entry methods need it set. last tracks the final valid index, so removals
 * shrink the range.
 */
package app.core;

import androidx.collection.ArrayMap;
import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public final ArrayMap table;
    /**
     * Highest index to visit; it starts at size minus one, so an empty map gives -1 and hasNext is
     * false at once.
     */
    public int last = -1;
    /**
     * Current slot; -1 before the first next, so the first call moves to 0.
     */
    public int index = -1;
    public boolean entryValid = false;

    public MapEntryIterator(ArrayMap weakMap) {
        this.table = weakMap;
        this.last = weakMap.size() - 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this.entryValid) {
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) obj;
            // Matches any Map.Entry whose key and value both equal the current slot's, each
            // compared with ObjectUtils.equal.
            if (!ObjectUtils.equal(entry.getKey(), this.table.keyAt(this.index)) || !ObjectUtils.equal(entry.getValue(), this.table.valueAt(this.index))) {
                return false;
            }
        } else {
            ThrowHelper.throwUnsupported("This container does not support retaining Map.Entry objects");
            return false;
        }
        return true;
    }

    @Override
    public final Object getKey() {
        if (this.entryValid) {
            return this.table.keyAt(this.index);
        }
        ThrowHelper.throwUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final Object getValue() {
        if (this.entryValid) {
            return this.table.valueAt(this.index);
        }
        ThrowHelper.throwUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.last;
    }

    @Override
    public final int hashCode() {
        if (this.entryValid) {
            int position = this.index;
            ArrayMap weakMap = this.table;
            Object key = weakMap.keyAt(position);
            Object value = weakMap.valueAt(this.index);
            // Follows the Map.Entry hash rule, key hash XOR value hash, with null counting as 0.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }
        ThrowHelper.throwUnsupported("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            Assertions.throwNoElement();
            return null;
        }
        this.index++;
        this.entryValid = true;
        return this;
    }

    @Override
    public final void remove() {
        if (!this.entryValid) {
            ThrowHelper.throwIllegalState();
            return;
        }
        // removeAt shifts later entries down one slot, so index and last both drop by one and next
        // lands on the entry that moved into this slot. Example: in a map of size 3, removing at
        // index 1 leaves index 0 and last 1, and next reads the former index 2 at slot 1.
        this.table.removeAt(this.index);
        this.index--;
        this.last--;
        this.entryValid = false;
    }

    @Override
    public final Object setValue(Object obj) {
        if (this.entryValid) {
            return this.table.setValueAt(this.index, obj);
        }
        ThrowHelper.throwUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
