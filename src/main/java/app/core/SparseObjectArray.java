/*
 * Int-keyed object map kept in two parallel arrays, with keys held ascending over the first count
 * slots so lookups can binary-search them. Deleted entries are marked with ColorUtils2.DELETED and
 * the garbage flag is set. Compaction runs before index-based reads and before growing. put
 * appends larger keys directly and sends all others to insert. Array lengths come from rounding
 * entries times four up to a value of the form 2^k - 12, then dividing by four.
 */
package app.core;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

public final class SparseObjectArray implements Cloneable {
    public int[] keys;
    public Object[] values;
    public int count;
    public boolean garbage;

    public SparseObjectArray(int initialCapacity) {
        // The loop stops at i = 6, where 64 - 12 = 52 is the first value of that form at least 40,
        // so each array starts with 13 slots.
        int capacity = 40;
        for (int i = 4; i < 32; i++) {
            if (40 <= (1 << i) - 12) {
                capacity = (1 << i) - 12;
                break;
            }
        }
        this.keys = new int[capacity / 4];
        this.values = new Object[capacity / 4];
    }

    @Override
    public SparseObjectArray clone() {
        try {
            SparseObjectArray result = (SparseObjectArray) super.clone();
            // The arrays are copied so the clone and the original don't share storage; the stored
            // values themselves are shared.
            result.keys = this.keys.clone();
            result.values = this.values.clone();
            return result;
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, because the class implements Cloneable.
            throw SparseObjectArray.<RuntimeException>sneakyThrow(e);
        }
    }

    public Object get(int key) {
        int index = ArraySearch.binarySearch(this.count, key, this.keys);
        // A negative search result means the key is absent, and a slot marked DELETED also reads
        // as missing.
        if (index < 0 || this.values[index] == ColorUtils2.DELETED) {
            return null;
        }
        return this.values[index];
    }

    public int size() {
        // Compacts pending deletions first so that count matches the live entries.
        if (this.garbage) {
            ColorUtils2.compact(this);
        }
        return this.count;
    }

    public int keyAt(int index) {
        if (this.garbage) {
            ColorUtils2.compact(this);
        }
        return this.keys[index];
    }

    public Object valueAt(int index) {
        if (this.garbage) {
            ColorUtils2.compact(this);
        }
        return this.values[index];
    }

    public void put(int key, Object val) {
        int pos;
        // When the key is larger than the last one, appending keeps the order without a search;
        // other keys go through insert.
        if (this.count != 0 && key <= this.keys[this.count - 1]) {
            this.insert(key, val);
            return;
        }
        // Compaction is tried only when the arrays are full, since it may free enough room to
        // avoid growing.
        if (this.garbage && this.count >= this.keys.length) {
            ColorUtils2.compact(this);
        }
        if (this.count >= this.keys.length) {
            // With count 13, n = 56; 52 is too small, so 128 - 12 = 116 is chosen and the arrays
            // grow to 29 slots.
            int n = (this.count + 1) * 4;
            for (pos = 4; pos < 32; pos++) {
                if (n <= (1 << pos) - 12) {
                    n = (1 << pos) - 12;
                    break;
                }
            }
            this.keys = Arrays.copyOf(this.keys, n / 4);
            this.values = Arrays.copyOf(this.values, n / 4);
        }
        this.keys[this.count] = key;
        this.values[this.count] = val;
        ++this.count;
    }

    public String toString() {
        if (this.size() <= 0) {
            return "{}";
        }
        // Presizes the buffer at about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(this.count * 28);
        buffer.append('{');
        for (int i = 0; i < this.count; ++i) {
            if (i > 0) {
                buffer.append(", ");
            }
            int e = this.keyAt(i);
            buffer.append(e);
            buffer.append('=');
            Object value = this.valueAt(i);
            // A map that contains itself prints "(this Map)" instead of recursing forever.
            if (value != this) {
                buffer.append(value);
                continue;
            }
            buffer.append("(this Map)");
        }
        buffer.append('}');
        return buffer.toString();
    }

    public void insert(int key, Object value) {
        int i = ArraySearch.binarySearch(this.count, key, this.keys);
        // An existing key has its value overwritten in place, and count is unchanged.
        if (i >= 0) {
            this.values[i] = value;
            return;
        }
        // The complement of a negative search result is the insertion point.
        i = ~i;
        // A deleted slot at the insertion point is reused, so nothing has to shift.
        if (i < this.count && this.values[i] == ColorUtils2.DELETED) {
            this.keys[i] = key;
            this.values[i] = value;
            return;
        }
        if (this.garbage && this.count >= this.keys.length) {
            ColorUtils2.compact(this);
            // Compaction moves entries, so the insertion point has to be searched again.
            i = ~ArraySearch.binarySearch(this.count, key, this.keys);
        }
        if (this.count >= this.keys.length) {
            int n = (this.count + 1) * 4;
            for (int i2 = 4; i2 < 32; i2++) {
                if (n <= (1 << i2) - 12) {
                    n = (1 << i2) - 12;
                    break;
                }
            }
            this.keys = Arrays.copyOf(this.keys, n / 4);
            this.values = Arrays.copyOf(this.values, n / 4);
        }
        // Shifts entries i through count - 1 up one slot. With keys [2, 5, 9], inserting 7 gives i
        // = 2, so 9 moves to index 3 and 7 is written at index 2.
        if (this.count - i != 0) {
            ArraysKt.copyInto(this.keys, this.keys, i + 1, i, this.count);
            ArraysKt.copyInto(this.values, this.values, i + 1, i, this.count);
        }
        this.keys[i] = key;
        this.values[i] = value;
        ++this.count;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
