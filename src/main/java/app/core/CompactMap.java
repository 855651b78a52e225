/*
 * An AbstractMap that stores its entries in parallel arrays with a chained hash index over them,
 * and falls back to a LinkedHashMap when collisions pile up. put allocates the arrays on first use
 * and walks the bucket chain to replace a value or append an entry. It grows the arrays by half
 * and doubles the table once entries outnumber buckets. removeKey unlinks through
 * ObjectUtils.removeEntry and fills the hole with the last entry, so indices stay dense. Reads
 * check for the delegate first, and once converted, operations go to it until clear resets the
 * map.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Hash map kept in dense arrays: keys, values and entry words sit at indices 0..count-1 in insertion
 * order, and table holds the 1-based index of the first entry of each hash bucket. Each entry word
 * keeps the high bits of the key's hash and, in the bits of the table mask, the 1-based index of
 * the next entry of its bucket (0 ends the chain). modCount keeps log2 of the table size in its low
 * 5 bits and counts changes in steps of 32. A bucket chain that grows too long moves every entry
 * into a LinkedHashMap, which table then holds as the delegate.
 */
public final class CompactMap extends AbstractMap implements Serializable {
    /** What removeKey returns when the key is absent. */
    public static final Object NOT_FOUND = new Object();
    /**
     * This masks the low 5 bits of modCount, which hold the table's log2 size.
     */
    public static final int HASH_BITS_MASK = 31;
    /**
     * Adding this step to modCount counts a change without touching the size bits.
     */
    public static final int MOD_STEP = 32;
    /**
     * The table always has at least 4 buckets.
     */
    public static final int MIN_TABLE_BITS = 2;
    /** Longest bucket chain walked before the map switches to a delegate. */
    public static final int MAX_CHAIN_LENGTH = 9;

    /** int[] bucket heads, the delegate Map, or null before the first put. */
    public Object table;
    public int[] entries;
    public Object[] keys;
    public Object[] values;
    public int modCount;
    public int count;
    /**
     * Only the first allocation reads this; later growth ignores it.
     */
    public final int expectedSize;

    public CompactMap() {
        this(3);
    }

    public CompactMap(int expectedSize) {
        if (expectedSize < 0) {
            throw new IllegalArgumentException("Expected size must be >= 0");
        }
        this.expectedSize = expectedSize;
    }

    /** Spreads the hash code so that low bits depend on all of its bits. */
    public static int smearedHash(Object key) {
        // A null key hashes as 0, so null is a usable key.
        int h = key == null ? 0 : key.hashCode();
        // Only the bits under the table mask pick the bucket. The bits above the mask are stored
        // in the entry word, so most unequal keys are rejected before equals is called.
        return 0x1b873593 * Integer.rotateLeft(h * 0xcc9e2d51, 15);
    }

    public Map delegateOrNull() {
        Object t = this.table;
        return t instanceof Map ? (Map) t : null;
    }

    public boolean needsAllocArrays() {
        return this.table == null;
    }

    public int hashTableMask() {
        // Example: low bits holding 3 give (1 << 3) - 1 = 7, which is a table of 8 buckets.
        return (1 << (this.modCount & HASH_BITS_MASK)) - 1;
    }

    public int[] entryArray() {
        return this.entries;
    }

    public Object[] keyArray() {
        return this.keys;
    }

    public Object[] valueArray() {
        return this.values;
    }

    private void allocArrays() {
        // Example: expectedSize 3 gives size 3 and bits max(2, 32 - 30) = 2, a 4-bucket table;
        // expectedSize 0 gives size 1 and also 2 bits, because numberOfLeadingZeros(0) is 32.
        int size = Math.max(this.expectedSize, 1);
        int bits = Math.max(MIN_TABLE_BITS, 32 - Integer.numberOfLeadingZeros(size - 1));
        // Only the low 5 bits change, so the change count is kept.
        this.modCount = (this.modCount & ~HASH_BITS_MASK) | bits;
        this.table = new int[1 << bits];
        this.entries = new int[size];
        this.keys = new Object[size];
        this.values = new Object[size];
    }

    /** Index of the key's entry, or -1 when it is absent (or the map uses its delegate). */
    public int indexOf(Object key) {
        // The arrays are null once a delegate exists, so this answers -1 instead of touching them.
        if (needsAllocArrays() || delegateOrNull() != null) {
            return -1;
        }
        int hash = smearedHash(key);
        int mask = hashTableMask();
        int next = ((int[]) this.table)[hash & mask];
        while (next != 0) {
            int index = next - 1;
            int entry = this.entries[index];
            // Comparing the stored high hash bits first skips equals for most keys that only share
            // a bucket.
            if ((entry & ~mask) == (hash & ~mask) && ObjectUtils.equal(key, this.keys[index])) {
                return index;
            }
            // The low bits of an entry word hold the 1-based index of the next entry; 0 ends the
            // chain.
            next = entry & mask;
        }
        return -1;
    }

    @Override
    public int size() {
        Map delegate = delegateOrNull();
        return delegate != null ? delegate.size() : this.count;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        Map delegate = delegateOrNull();
        return delegate != null ? delegate.containsKey(key) : indexOf(key) != -1;
    }

    @Override
    public boolean containsValue(Object value) {
        Map delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.containsValue(value);
        }
        // Only indices below count hold entries.
        for (int i = 0; i < this.count; i++) {
            if (ObjectUtils.equal(value, this.values[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object get(Object key) {
        Map delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.get(key);
        }
        int index = indexOf(key);
        return index == -1 ? null : this.values[index];
    }

    @Override
    public Object put(Object key, Object value) {
        if (needsAllocArrays()) {
            allocArrays();
        }
        // A map that has been converted sends the put straight to its delegate.
        Map delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.put(key, value);
        }
        int hash = smearedHash(key);
        int mask = hashTableMask();
        int next = ((int[]) this.table)[hash & mask];
        int chainLength = 0;
        while (next != 0) {
            int index = next - 1;
            int entry = this.entries[index];
            if ((entry & ~mask) == (hash & ~mask) && ObjectUtils.equal(key, this.keys[index])) {
                Object old = this.values[index];
                this.values[index] = value;
                // Replacing a value returns early, so modCount and count stay unchanged.
                return old;
            }
            next = entry & mask;
            chainLength++;
        }
        // A chain of 9 or more existing entries, none equal to the key, moves the whole map into a
        // LinkedHashMap before the insert.
        if (chainLength >= MAX_CHAIN_LENGTH) {
            return convertToDelegate().put(key, value);
        }
        int newIndex = this.count;
        int newSize = newIndex + 1;
        ensureCapacity(newSize);
        this.keys[newIndex] = key;
        this.values[newIndex] = value;
        this.count = newSize;
        this.modCount += MOD_STEP;
        // The table is doubled once it holds more entries than buckets; that relinks every entry.
        if (newSize > mask + 1) {
            // Example: with 4 buckets (mask 3), the 5th entry doubles the table to 8 buckets. link
            // is skipped because resizeTable relinks every entry, including the new one.
            resizeTable(mask);
        } else {
            link(newIndex, hash);
        }
        return null;
    }

    /** Puts the entry at index at the end of its bucket chain. */
    private void link(int index, int hash) {
        int mask = hashTableMask();
        int[] heads = (int[]) this.table;
        int bucket = hash & mask;
        // Writing only the high hash bits leaves the next index at 0, which makes this entry the
        // tail of its chain.
        this.entries[index] = hash & ~mask;
        int next = heads[bucket];
        if (next == 0) {
            heads[bucket] = index + 1;
            return;
        }
        int last;
        // The walk goes to the current tail so that each chain keeps insertion order.
        do {
            last = next - 1;
            next = this.entries[last] & mask;
        } while (next != 0);
        // Only the tail's next bits change; its stored hash bits stay as they are.
        this.entries[last] = (this.entries[last] & ~mask) | ((index + 1) & mask);
    }

    private void ensureCapacity(int minCapacity) {
        int capacity = this.entries.length;
        if (minCapacity > capacity) {
            // Growth is by half, at least 1, capped at 0x3fffffff. Example: length 3 grows to 4,
            // and length 8 grows to 12.
            int newCapacity = Math.min(0x3fffffff, Math.max(minCapacity, capacity + Math.max(1, capacity >>> 1)));
            this.entries = Arrays.copyOf(this.entries, newCapacity);
            this.keys = Arrays.copyOf(this.keys, newCapacity);
            this.values = Arrays.copyOf(this.values, newCapacity);
        }
    }

    /** Doubles the table and relinks the entries 0..count-1; returns the new mask. */
    private int resizeTable(int oldMask) {
        // Example: oldMask 7 means 8 buckets with 3 trailing zeros, giving 4 bits and a 16-bucket
        // table.
        int bits = Integer.numberOfTrailingZeros(oldMask + 1) + 1;
        this.modCount = (this.modCount & ~HASH_BITS_MASK) | bits;
        int newMask = (1 << bits) - 1;
        this.table = new int[newMask + 1];
        for (int i = 0; i < this.count; i++) {
            // The hash is recomputed from each key because the entry words keep only the bits
            // above the old mask.
            link(i, smearedHash(this.keys[i]));
        }
        return newMask;
    }

    /** Moves every entry into a LinkedHashMap (insertion order kept), which becomes the delegate. */
    public Map convertToDelegate() {
        // The delegate is sized to the current bucket count with load factor 1; the array order
        // becomes its iteration order.
        LinkedHashMap delegate = new LinkedHashMap(hashTableMask() + 1, 1.0f);
        for (int i = 0; i < this.count; i++) {
            delegate.put(this.keys[i], this.values[i]);
        }
        // Nulling the arrays marks delegate mode; the array paths check delegateOrNull before
        // touching them.
        this.table = delegate;
        this.entries = null;
        this.keys = null;
        this.values = null;
        // count is zeroed because size now comes from the delegate.
        this.count = 0;
        this.modCount += MOD_STEP;
        return delegate;
    }

    @Override
    public Object remove(Object key) {
        Map delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.remove(key);
        }
        Object old = removeKey(key);
        // A stored null value and an absent key both come back as null here; removeKey tells them
        // apart through NOT_FOUND.
        return old == NOT_FOUND ? null : old;
    }

    /** Removes the key's entry and returns its value, or NOT_FOUND when the key is absent. */
    public Object removeKey(Object key) {
        if (needsAllocArrays()) {
            return NOT_FOUND;
        }
        int mask = hashTableMask();
        int index = ObjectUtils.removeEntry(key, null, mask, this.table, this.entries, this.keys, null);
        if (index == -1) {
            return NOT_FOUND;
        }
        Object old = this.values[index];
        // Filling the hole with the last entry keeps indices 0..count-1 dense. count drops only
        // afterwards, because moveLastEntry reads count - 1 as its source.
        moveLastEntry(index, mask);
        this.count--;
        this.modCount += MOD_STEP;
        return old;
    }

    /**
     * Moves the last entry (index count-1) into dstIndex, which was just unlinked, and repoints the
     * link that led to it; the last slot is cleared. count is not changed here.
     */
    public void moveLastEntry(int dstIndex, int mask) {
        // Example: with count 5 and dstIndex 1, entry 4 moves to slot 1, and the head or next word
        // that held 5 now holds 2.
        int srcIndex = this.count - 1;
        if (dstIndex < srcIndex) {
            Object key = this.keys[srcIndex];
            this.keys[dstIndex] = key;
            this.values[dstIndex] = this.values[srcIndex];
            this.keys[srcIndex] = null;
            this.values[srcIndex] = null;
            // The moved entry word keeps its hash bits and next link, so the entries after it in
            // the chain are unaffected.
            this.entries[dstIndex] = this.entries[srcIndex];
            this.entries[srcIndex] = 0;
            int[] heads = (int[]) this.table;
            // The moved key's hash finds the bucket whose chain leads to the old slot.
            int bucket = smearedHash(key) & mask;
            int next = heads[bucket];
            int srcNext = srcIndex + 1;
            if (next == srcNext) {
                heads[bucket] = dstIndex + 1;
                return;
            }
            while (next != 0) {
                int index = next - 1;
                int entry = this.entries[index];
                next = entry & mask;
                if (next == srcNext) {
                    this.entries[index] = (entry & ~mask) | ((dstIndex + 1) & mask);
                    return;
                }
            }
        } else {
            // Removing the last entry needs no move; its slot is simply cleared.
            this.keys[dstIndex] = null;
            this.values[dstIndex] = null;
            this.entries[dstIndex] = 0;
        }
    }

    @Override
    public void clear() {
        if (needsAllocArrays()) {
            // A map that was never allocated returns without counting a change.
            return;
        }
        this.modCount += MOD_STEP;
        Map delegate = delegateOrNull();
        if (delegate != null) {
            // Back to the arrays: the next put allocates them again.
            delegate.clear();
            this.table = null;
            this.count = 0;
            return;
        }
        // Only the first count slots are cleared; the arrays keep their length for reuse.
        Arrays.fill(this.keys, 0, this.count, null);
        Arrays.fill(this.values, 0, this.count, null);
        Arrays.fill((int[]) this.table, 0);
        Arrays.fill(this.entries, 0, this.count, 0);
        this.count = 0;
    }

    @Override
    public Set entrySet() {
        return new MapCollectionView(this, 0);
    }

    @Override
    public Set keySet() {
        return new MapCollectionView(this, 1);
    }

    @Override
    public Collection values() {
        return new BackedCollection(1, this);
    }

    /** A live entry: reads and writes go through the map by key, wherever the entry has moved. */
    public static final class Entry implements Map.Entry {
        public final CompactMap map;
        public final Object key;
        /**
         * The cached index goes stale after moves, removals or conversion, so every read checks it
         * again.
         */
        public int lastKnownIndex;

        public Entry(CompactMap map, int index) {
            this.map = map;
            // The key is captured at creation, so the entry follows that key rather than the slot.
            this.key = map.keys[index];
            this.lastKnownIndex = index;
        }

        private void updateIndex() {
            int index = this.lastKnownIndex;
            // The cached index is trusted only if it is in range and still holds this key;
            // otherwise a lookup refreshes it, which gives -1 once the key is gone.
            if (index == -1 || index >= this.map.count || !ObjectUtils.equal(this.key, this.map.keys[index])) {
                this.lastKnownIndex = this.map.indexOf(this.key);
            }
        }

        @Override
        public Object getKey() {
            return this.key;
        }

        @Override
        public Object getValue() {
            Map delegate = this.map.delegateOrNull();
            if (delegate != null) {
                return delegate.get(this.key);
            }
            updateIndex();
            return this.lastKnownIndex == -1 ? null : this.map.values[this.lastKnownIndex];
        }

        @Override
        public Object setValue(Object value) {
            Map delegate = this.map.delegateOrNull();
            if (delegate != null) {
                return delegate.put(this.key, value);
            }
            updateIndex();
            // If the key was removed in the meantime, setValue puts it back and returns null.
            if (this.lastKnownIndex == -1) {
                this.map.put(this.key, value);
                return null;
            }
            Object old = this.map.values[this.lastKnownIndex];
            this.map.values[this.lastKnownIndex] = value;
            return old;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry other = (Map.Entry) obj;
            // Equality and hash follow the Map.Entry contract on the key and the current value,
            // with the hash being the key hash XOR the value hash.
            return ObjectUtils.equal(this.key, other.getKey()) && ObjectUtils.equal(getValue(), other.getValue());
        }

        @Override
        public int hashCode() {
            Object value = getValue();
            return (this.key == null ? 0 : this.key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public String toString() {
            return this.key + "=" + getValue();
        }
    }
}
