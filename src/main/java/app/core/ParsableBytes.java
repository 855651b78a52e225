/*
 * Reads big-endian values from a reusable buffer. reset prepares the buffer and setPosition moves
 * the cursor. readUnsignedInt reads four bytes and moves on by 4.
 */
package app.core;

/** A byte array read from a position, big-endian. */
public final class ParsableBytes {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableBytes(int size) {
        this.data = new byte[size];
        this.limit = size;
    }

    /** Makes room for size bytes (growing data if needed) and rewinds to 0 with limit size. */
    public void reset(int size) {
        // Growing allocates a fresh array and drops the old bytes. A large enough array is reused
        // as it is, old contents included.
        if (data.length < size) {
            data = new byte[size];
        }
        position = 0;
        limit = size;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long readUnsignedInt() {
        // Masking with 0xffL stops sign extension, so bytes FF FF FF FE read as 4294967294, not
        // -2.
        long value = (data[position] & 0xffL) << 24
                | (data[position + 1] & 0xffL) << 16
                | (data[position + 2] & 0xffL) << 8
                | (data[position + 3] & 0xffL);
        position += 4;
        return value;
    }
}
