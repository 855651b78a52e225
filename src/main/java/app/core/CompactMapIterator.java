/*
 * Iterates over a CompactMap by index over its parallel keys and values arrays, giving keys in
 * mode 0, Entry views in mode 1 and values in any other mode. currentIndex is the next slot to
 * visit and -1 means the walk is over, so hasNext needs no look at the map. The iterator captures
 * the map's modCount when it is made, and next and remove compare against it. remove deletes
 * through the map itself and then steps back onto the slot the deletion refilled. remove is
 * allowed once per next, which indexToRemove tracks.
 */
package app.core;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a CompactMap's arrays in index order: mode 0 yields keys, 1 live entries, 2 values. A
 * change to the map not made through this iterator makes it fail fast.
 */
public final class CompactMapIterator implements Iterator {
    public final CompactMap map;
    public final int mode;
    /**
     * Matches map.modCount while only this iterator has changed the map; remove advances it
     * together with its own change.
     */
    public int expectedModCount;
    public int currentIndex;
    /**
     * Slot of the element last returned by next; -1 before the first next and after each remove,
     * so a second remove without a next fails.
     */
    public int indexToRemove = -1;

    public CompactMapIterator(CompactMap map, int mode) {
        this.map = map;
        this.mode = mode;
        this.expectedModCount = map.modCount;
        // An empty map starts at the -1 end marker, so the first next throws
        // NoSuchElementException at once.
        this.currentIndex = map.isEmpty() ? -1 : 0;
    }

    private void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        // Does not check for comodification; only next and remove do.
        return this.currentIndex >= 0;
    }

    @Override
    public Object next() {
        // Runs before the end check, so an outside change is reported as
        // ConcurrentModificationException even when the walk has ended.
        checkForComodification();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = this.currentIndex;
        this.indexToRemove = index;
        Object result;
        switch (this.mode) {
            case 0:
                result = this.map.keys[index];
                break;
            case 1:
                // A live view bound to the map and this index, not a copy of the pair.
                result = new CompactMap.Entry(this.map, index);
                break;
            default:
                // Any mode other than 0 or 1 yields values.
                result = this.map.values[index];
                break;
        }
        // Moves to the end marker after the last slot: with count 3, returning index 2 gives 3 < 3
        // false, so currentIndex becomes -1.
        this.currentIndex = index + 1 < this.map.count ? index + 1 : -1;
        return result;
    }

    @Override
    public void remove() {
        checkForComodification();
        if (this.indexToRemove < 0) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        // Advanced before the removal, so the removal made through this iterator does not fail the
        // next check.
        this.expectedModCount += CompactMap.MOD_STEP;
        this.map.remove(this.map.keys[this.indexToRemove]);
        // The last entry moved into the removed index, so that index is visited again.
        this.currentIndex = this.indexToRemove < this.map.count ? this.indexToRemove : -1;
        // Worked case: with count 4 and index 1 removed, count drops to 3 and 1 < 3, so slot 1,
        // now holding the former last entry, is returned next; removing index 3 gives 3 < 3 false
        // and the walk ends.
        this.indexToRemove = -1;
    }
}
