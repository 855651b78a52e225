/*
 * Reusable byte buffer whose array may be swapped for a larger one, so callers must read data
 * again after reset or ensureCapacity.
 */
package app.core;

import java.util.Arrays;

/**
 * Growable byte array with a read position and a limit: data[position, limit) holds the bytes
 * that are ready.
 */
public final class PacketBuffer {
    public byte[] data;
    public int position;
    public int limit;

    public PacketBuffer(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
    }

    /** Rewinds to position 0 with the given limit, taking a larger array when data is too small. */
    public void reset(int limit) {
        // reset keeps no contents when it grows: the new array is zero-filled and nothing is
        // copied. A limit within capacity reuses the array with its old bytes in place.
        if (limit > this.data.length) {
            this.data = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    /** Grows data to at least requiredCapacity bytes, keeping its contents. */
    public void ensureCapacity(int requiredCapacity) {
        if (requiredCapacity > this.data.length) {
            this.data = Arrays.copyOf(this.data, requiredCapacity);
        }
    }

    public void setLimit(int limit) {
        // setLimit never grows the array, and a limit above data.length fails the argument check.
        Assertions2.checkArgument(limit >= 0 && limit <= this.data.length);
        this.limit = limit;
    }
}
