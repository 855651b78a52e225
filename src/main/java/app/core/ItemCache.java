/*
 * Keeps per-position entries of a lane-based layout in an array that grows on demand, plus the
 * adapter item count that sizes the first allocation.
 */
package app.core;

/**
 * Per-position measurements of a lane-based layout (ParcelableIntArray entries, null where
 * nothing is known), and the adapter's item count.
 */
public final class ItemCache {
    /** ParcelableIntArray[] or null before the first entry. */
    public Object items;
    public int itemCount;

    /** Grows the entry array, keeping its entries, so that index size - 1 exists. */
    public void ensureCapacity(int size) {
        ParcelableIntArray[] current = (ParcelableIntArray[]) items;
        if (current == null) {
            // The first allocation covers the whole item count, e.g. size 3 with 50 items gives 50
            // slots.
            items = new ParcelableIntArray[Math.max(size, itemCount)];
            return;
        }
        if (size > current.length) {
            // Doubling keeps growth cheap: length 8 and size 9 give 16 slots, size 20 gives 20.
            ParcelableIntArray[] grown = new ParcelableIntArray[Math.max(size, current.length * 2)];
            System.arraycopy(current, 0, grown, 0, current.length);
            items = grown;
        }
    }
}
