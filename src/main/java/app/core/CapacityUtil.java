/*
 * Computes the next backing-array size for a builder that has run out of room.
 */
package app.core;

/**
 * Growth rule for array-backed builders.
 */
public final class CapacityUtil {
    private CapacityUtil() {
    }

    /**
     * The next capacity at or above minCapacity: the old capacity grown by half plus one, or
     * minCapacity when that is larger. An overflow gives Integer.MAX_VALUE.
     */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        // A negative minimum is treated as an overflowed count and rejected before any growth.
        if (minCapacity < 0) {
            throw new IllegalArgumentException("cannot store more than MAX_VALUE elements");
        }
        // Old capacity 10 gives 10+5+1 = 16. If 40 is needed instead, highestOneBit(39) = 32 is
        // doubled to 64, the next power of two at or above 40.
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        // Both the growth step and the doubling can overflow into a negative int; either case is
        // capped at Integer.MAX_VALUE.
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        return newCapacity;
    }
}
