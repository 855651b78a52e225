/*
 * Presents the first byteCount bytes of an okio Buffer as one byte string without copying them, by
 * keeping the buffer's segment arrays and a directory of offsets. Each positional read maps a
 * logical position to a segment with segmentIndex, then to an array index through that segment's
 * start position. hex, base64, the case conversions and toString first flatten the bytes with
 * toByteString.
 */
package app.core;

import java.util.Arrays;

import okio.Buffer;
import okio.Segment;

public final class SegmentedByteString extends ByteStringBase {
    // First half: cumulative end offsets per segment; second half: start position within each segment.
    public final transient int[] directory;
    /**
     * The same arrays the buffer's segments use; only the ranges recorded in the directory belong
     * to this string.
     */
    public final transient byte[][] segments;

    public SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        Checks2.checkOffsetAndCount(buffer.size(), 0L, byteCount);
        Segment segment = buffer.head;
        int offset = 0;
        int segmentCount = 0;
        // The first pass only counts the segments needed to cover byteCount, so both arrays can be
        // sized before filling.
        while (offset < byteCount) {
            int limit = segment.limit;
            int pos = segment.pos;
            if (limit == pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset += limit - pos;
            segmentCount++;
            segment = segment.next;
        }
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        Segment current = buffer.head;
        int filled = 0;
        int index = 0;
        while (filled < byteCount) {
            byte[][] segments = this.segments;
            segments[index] = current.data;
            int currentLimit = current.limit;
            int currentPos = current.pos;
            filled = (currentLimit - currentPos) + filled;
            // The last segment may hold more than is needed; clamping keeps the final end equal to
            // byteCount. Segments of 5 and 8 bytes with byteCount 10 give ends 5 and 10.
            if (filled > byteCount) {
                filled = byteCount;
            }
            int[] directory = this.directory;
            directory[index] = filled;
            directory[segments.length + index] = currentPos;
            // Sets okio's flag for segments whose array is also used by other segments or byte
            // strings.
            current.shared = true;
            index++;
            current = current.next;
        }
    }

    @Override
    public final String utf8() {
        throw null;
    }

    @Override
    public final byte getByte(int pos) {
        int[] directory = this.directory;
        byte[][] segments = this.segments;
        Checks2.checkOffsetAndCount(directory[segments.length - 1], pos, 1L);
        int segment = segmentIndex(pos);
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        // With ends [5,10] and starts [2,0], pos 7 lies in segment 1 at offset 7-5=2 and reads
        // segments[1][2], while pos 3 reads segments[0][5].
        return segments[segment][(pos - segmentOffset) + segmentPos];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            // Unequal sizes fail first, so contentEquals only compares strings of the same length.
            return (obj instanceof ByteStringBase) && ((ByteStringBase) obj).size() == size() && contentEquals((ByteStringBase) obj, size());
        }
        return true;
    }

    @Override
    public final String base64() {
        return toByteString().base64();
    }

    @Override
    public final boolean rangeEquals(int offset, int otherOffset, int byteCount, byte[] other) {
        // Out-of-range offsets or counts on either side return false instead of throwing.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int segment = segmentIndex(offset);
        while (byteCount > 0) {
            int[] directory = this.directory;
            int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
            // count is the bytes left in this segment from offset, that is directory[segment]
            // minus offset, capped by what still needs comparing; later rounds start at the next
            // segment's first byte.
            int count = Math.min(byteCount, (directory[segment] - segmentOffset) + segmentOffset - offset);
            byte[][] segments = this.segments;
            int segmentPos = (offset - segmentOffset) + directory[segments.length + segment];
            byte[] data = segments[segment];
            for (int i = 0; i < count; i++) {
                if (data[i + segmentPos] != other[i + otherOffset]) {
                    return false;
                }
            }
            offset += count;
            otherOffset += count;
            byteCount -= count;
            segment++;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int cached = this.cachedHashCode;
        // Zero means not yet computed, so a string whose hash really is 0 is recomputed on every
        // call.
        if (cached != 0) {
            return cached;
        }
        byte[][] segments = this.segments;
        int segmentCount = segments.length;
        int result = 1;
        int previousOffset = 0;
        for (int index = 0; index < segmentCount; index++) {
            byte[] data = segments[index];
            int[] directory = this.directory;
            int pos = directory[segmentCount + index];
            int nextOffset = directory[index];
            for (int i = pos; i < (nextOffset - previousOffset) + pos; i++) {
                // The same 31-based sum as Arrays.hashCode over the bytes in order, starting at 1,
                // so segment boundaries do not change the result.
                result = (result * 31) + data[i];
            }
            previousOffset = nextOffset;
        }
        this.cachedHashCode = result;
        return result;
    }

    @Override
    public final boolean contentEquals(ByteStringBase other, int byteCount) {
        if (size() - byteCount < 0) {
            return false;
        }
        int firstSegment = segmentIndex(0);
        int segment = firstSegment;
        int offset = 0;
        int otherOffset = 0;
        while (byteCount > 0) {
            int[] directory = this.directory;
            int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
            int count = Math.min(byteCount, (directory[segment] - segmentOffset) + segmentOffset - offset);
            int[] positions = this.directory;
            byte[][] segments = this.segments;
            // Each round hands one slice of this string's segment to other.rangeEquals, walking
            // the other string segment by segment from this side.
            if (!other.rangeEquals(otherOffset, (offset - segmentOffset) + positions[segments.length + segment], count, segments[segment])) {
                return false;
            }
            offset += count;
            otherOffset += count;
            byteCount -= count;
            segment++;
        }
        return true;
    }

    @Override
    public final int size() {
        // The last cumulative end offset is the total length.
        return this.directory[this.segments.length - 1];
    }

    @Override
    public final ByteStringBase toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public final ByteStringBase toAsciiUppercase() {
        return toByteString().toAsciiUppercase();
    }

    @Override
    public final String hex() {
        return toByteString().hex();
    }

    @Override
    public final void write(Buffer buffer) {
        byte[][] segments = this.segments;
        int segmentCount = segments.length;
        int previousOffset = 0;
        for (int index = 0; index < segmentCount; index++) {
            int[] directory = this.directory;
            int pos = directory[segmentCount + index];
            int nextOffset = directory[index];
            // New shared segments wrap the same arrays, so the bytes are appended without
            // copying. The buffer size then grows by the total once.
            Segment segment = new Segment(segments[index], pos, (pos + nextOffset) - previousOffset, true, false);
            Segment head = buffer.head;
            // An empty buffer gets the first new segment as a one-element circular list; later
            // ones are pushed before head, which is after the current tail.
            if (head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                head.prev.push(segment);
            }
            previousOffset = nextOffset;
        }
        buffer.setSize$okio(buffer.size() + (long) previousOffset);
    }

    public final int segmentIndex(int pos) {
        int length = this.segments.length;
        int[] directory = this.directory;
        // Searches the cumulative ends for pos + 1 and turns a miss into its insertion point: with
        // ends [3,7,10], pos 2 finds index 0, pos 3 misses and lands on segment 1, and pos 9 finds
        // index 2.
        int found = Arrays.binarySearch(directory, 0, length, pos + 1);
        return found >= 0 ? found : ~found;
    }

    public final ByteStringBase toByteString() {
        byte[][] segments = this.segments;
        int[] directory = this.directory;
        byte[] result = new byte[directory[segments.length - 1]];
        int length = segments.length;
        int index = 0;
        int written = 0;
        for (; index < length; index++) {
            int pos = directory[length + index];
            int nextOffset = directory[index];
            // Each segment contributes its end offset minus the bytes already written, read from
            // its start position.
            System.arraycopy(segments[index], pos, result, written, nextOffset - written);
            written = nextOffset;
        }
        return new ByteStringBase(result);
    }

    @Override
    public final String toString() {
        return toByteString().toString();
    }
}
