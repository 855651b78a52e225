/*
 * A static bounds check for a slice of a buffer.
 */
package app.core;

/**
 * Range checks for byte buffers.
 */
public final class Checks2 {
    private Checks2() {
    }

    /**
     * Throws ArrayIndexOutOfBoundsException unless offset and byteCount are non-negative and the
     * range [offset, offset + byteCount) lies within size bytes.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative if either is; subtracting instead of adding
        // avoids long overflow, e.g. size 10, offset 4, byteCount 7 fails because 10 - 4 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
