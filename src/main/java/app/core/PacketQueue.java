/*
 * available and poll form the read side, while the writer advances writePos itself. Because equal
 * positions mean empty, at most data.length - 1 bytes can be held at once.
 */
package app.core;

/**
 * Circular byte buffer for a ring controller's incoming data: bytes sit from readPos up to
 * writePos (exclusive), and readPos == writePos means empty. The writer appends into data
 * directly; readers take whole frames with poll.
 */
public final class PacketQueue {
    public final byte[] data;
    public int readPos;
    public int writePos;

    /** capacityUnits: buffer size in 256-byte units (2 gives 512 bytes). */
    public PacketQueue(int capacityUnits) {
        this.data = new byte[capacityUnits * 256];
    }

    public int available() {
        // A negative difference means writePos has wrapped: with 512 bytes, readPos 500 and
        // writePos 10 give 10 - 500 + 512 = 22.
        int n = writePos - readPos;
        return n >= 0 ? n : n + data.length;
    }

    /** Takes count bytes from the front (fewer if fewer are queued). */
    public byte[] poll(int count) {
        int n = Math.min(count, available());
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            // Indexes wrap by modulo, so a frame that crosses the end of data is still read in
            // order.
            out[i] = data[(readPos + i) % data.length];
        }
        readPos = (readPos + n) % data.length;
        return out;
    }
}
