/*
 * Keeps keys in an array of slots plus a HashMap from key to slot, so lookups use the hash while
 * iteration follows insertion order. Removal only marks a slot with REMOVED. length counts the
 * slots used and size counts the live keys. compact squeezes the gaps out when the array fills,
 * which renumbers the slots. Every change goes through ensureMutable, and that is what makes EMPTY
 * unchangeable.
 */
package app.core;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Insertion-ordered key store backing KeySet. Keys sit in slots in the order they were added; a
 * removed key leaves an empty slot until compact() closes the gaps. A read-only store (EMPTY)
 * refuses every change.
 */
public final class ExtraParams {
    /** Marks the slot of a removed key. */
    public static final Object REMOVED = new Object();

    /** The shared empty store; it is read-only. */
    public static final ExtraParams EMPTY;

    static {
        // The flag is set right after construction, so EMPTY rejects insertKey, removeAt and clear
        // from the start.
        ExtraParams empty = new ExtraParams();
        empty.isReadOnly = true;
        EMPTY = empty;
    }

    /**
     * Starts with 8 slots and doubles only when compacting frees nothing.
     */
    public Object[] keys = new Object[8];
    /** Slot of each present key. */
    public final HashMap<Object, Integer> slots = new HashMap<>();
    /** Slots in use, removed ones included. */
    public int length;
    /** Number of keys present. */
    public int size;
    public boolean isReadOnly;

    /**
     * Precondition of every change: it throws UnsupportedOperationException on a read-only store.
     */
    public void ensureMutable() {
        if (this.isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Adds key unless present. Returns its new slot (0 or more) when added, or -(slot + 1) of the
     * key already there.
     */
    public int insertKey(Object key) {
        ensureMutable();
        Integer existing = this.slots.get(key);
        if (existing != null) {
            // Encodes a duplicate as a negative number, so 0 stays a valid new slot. A key already
            // in slot 2 returns -3.
            return -existing - 1;
        }
        // Example: 8 slots used with 2 removed compact down to length 6, and the key goes into
        // slot 6 without growing the array.
        if (this.length == this.keys.length) {
            // Close the gaps first; grow only if the live keys still fill the array.
            compact();
            if (this.length == this.keys.length) {
                this.keys = Arrays.copyOf(this.keys, this.keys.length * 2);
            }
        }
        int slot = this.length++;
        this.keys[slot] = key;
        this.slots.put(key, slot);
        this.size++;
        return slot;
    }

    /** Slot of key, or -1 when absent. */
    public int indexOfKey(Object key) {
        // A slot stays valid only until the next compact, which renumbers the keys.
        Integer slot = this.slots.get(key);
        return slot == null ? -1 : slot;
    }

    public boolean containsKey(Object key) {
        return this.slots.containsKey(key);
    }

    public boolean isEmpty() {
        return this.size == 0;
    }

    /** Removes the key in slot index, leaving the slot empty. */
    public void removeAt(int index) {
        ensureMutable();
        Object key = this.keys[index];
        // Removing an already empty slot does nothing, so size is never decremented twice.
        if (key == REMOVED) {
            return;
        }
        this.slots.remove(key);
        this.keys[index] = REMOVED;
        this.size--;
    }

    public void clear() {
        ensureMutable();
        // Nulls the used slots so the array no longer references the old keys.
        Arrays.fill(this.keys, 0, this.length, null);
        this.slots.clear();
        this.length = 0;
        this.size = 0;
    }

    /** Moves the present keys down over the empty slots, keeping their order. */
    public void compact() {
        // When length equals size there are no gaps, so nothing moves.
        if (this.length == this.size) {
            return;
        }
        int target = 0;
        // Example: [a, R, b, R, c] with length 5 becomes [a, b, c] with slots a=0, b=1, c=2 and
        // length 3, and the tail is nulled.
        for (int i = 0; i < this.length; i++) {
            Object key = this.keys[i];
            if (key != REMOVED) {
                this.keys[target] = key;
                this.slots.put(key, target);
                target++;
            }
        }
        Arrays.fill(this.keys, target, this.length, null);
        this.length = target;
    }
}
