package app.core;

/**
 * One 8 KiB segment of a byte buffer (okio's Segment): data[pos, limit) is readable; segments are
 * linked in a ring through next and prev, and a shared segment's data is also used by another one.
 */
public final class BufferSegment {
    public static final int SIZE = 8192;

    public final byte[] data;
    public int pos;
    public int limit;
    public boolean shared;
    public boolean owner;
    public BufferSegment next;
    public BufferSegment prev;

    public BufferSegment() {
        this.data = new byte[SIZE];
        this.owner = true;
        this.shared = false;
    }
}
