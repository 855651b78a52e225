/*
 * Node in a circular doubly linked list of byte buffers; its readable bytes are data[pos, limit)
 * in an 8192-byte array. Owned segments allocate their own array, while shared ones wrap another
 * segment's array and cannot be written into. writeTo moves bytes from this segment into an owned
 * target.
 */
package app.core;

public final class Segment2 {
    public final byte[] data;
    public int pos;
    public int limit;
    public boolean shared;
    public final boolean owner;
    public Segment2 next;
    public Segment2 prev;

    public Segment2() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public Segment2(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = true;
        this.owner = false;
    }

    public final Segment2 remove() {
        Segment2 nextSegment;
        Segment2 segment1 = this.next;
        // Returns the following node, or null when this was the only node in the ring.
        nextSegment = segment1 != this ? segment1 : null;
        this.prev.next = segment1;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return nextSegment;
    }

    /**
     * Inserts the given segment directly after this one in the ring.
     */
    public final void push(Segment2 segment) {
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
    }

    /**
     * Marking this segment shared stops writeTo from compacting its array, because the new segment
     * reads the same bytes.
     */
    public final Segment2 share() {
        this.shared = true;
        return new Segment2(this.data, this.pos, this.limit);
    }

    public final void writeTo(Segment2 segment, int limit) {
        if (!segment.owner) {
            Log2.illegalState();
            return;
        }
        // Compact the target first when the bytes would not fit past its limit.
        if (segment.limit + limit > 8192) {
            if (segment.shared) {
                Log2.illegalState();
                return;
            }
            // For example, with target pos 500, limit 8000 and 400 bytes to write: 8400 exceeds
            // 8192 but 7900 fits, so 7500 bytes shift to index 0 and the write ends at limit 7900.
            if (((segment.limit + limit) - segment.pos) > 8192) {
                Log2.illegalState();
                return;
            }
            System.arraycopy(segment.data, segment.pos, segment.data, 0, segment.limit - segment.pos);
            segment.limit -= segment.pos;
            segment.pos = 0;
        }
        System.arraycopy(this.data, this.pos, segment.data, segment.limit, limit);
        segment.limit += limit;
        this.pos += limit;
    }
}
