/*
 * Parses Ogg page headers from a ByteStreamInput by peeking, so the read position stays at the
 * page start and the caller decides what to skip. skipToNextPage moves one byte at a time until
 * the four peeked bytes match the capture pattern. readHeader then peeks the fixed 27 bytes and
 * the lacing table into the shared scratch buffer and fills the public fields. reset clears every
 * field except segmentSizes, whose entries past segmentCount keep values from earlier pages.
 */
package app.core;

/**
 * Header of one Ogg page: the 27 fixed bytes after the "OggS" capture pattern, then one lacing
 * value per segment. headerSize covers both, bodySize is the sum of the lacing values.
 */
public final class OggPageHeader {
    /** "OggS" read as a big-endian int. */
    public static final int CAPTURE_PATTERN = 0x4f676753;
    public static final int EMPTY_PAGE_HEADER_SIZE = 27;
    public static final int MAX_SEGMENT_COUNT = 255;

    public int revision;
    /** Header type flags: 1 continued packet, 2 first page, 4 last page. */
    public int flags;
    public long granulePosition;
    public long streamSerialNumber;
    public long pageSequenceNumber;
    public long pageChecksum;
    public int segmentCount;
    public int headerSize;
    public int bodySize;
    public final int[] segmentSizes = new int[MAX_SEGMENT_COUNT];
    /**
     * One 255-byte scratch array serves both reads: the 27 header bytes and up to 255 lacing
     * values both fit, so PacketBuffer.reset never needs a new array.
     */
    private final PacketBuffer scratch = new PacketBuffer(0, new byte[MAX_SEGMENT_COUNT]);

    public void reset() {
        this.revision = 0;
        this.flags = 0;
        this.granulePosition = 0;
        this.streamSerialNumber = 0;
        this.pageSequenceNumber = 0;
        this.pageChecksum = 0;
        this.segmentCount = 0;
        this.headerSize = 0;
        this.bodySize = 0;
    }

    /**
     * Advances the read position to the next capture pattern, looking no further than limit
     * (-1 for no limit). Returns false when none was found; the input then stands at the limit
     * or at its end.
     */
    public boolean skipToNextPage(ByteStreamInput input, long limit) {
        // No peek may be outstanding, because the loop peeks from the read position and rewinds
        // the peek on every step.
        Assertions2.checkArgument(input.getPosition() == input.getPeekPosition());
        this.scratch.reset(4);
        // The position + 4 < limit test stops before a pattern could run past the limit; with
        // limit 100, the last position checked is 95.
        while ((limit == -1 || input.getPosition() + 4 < limit)
                && input.peekFully(this.scratch.data, 0, 4, true)) {
            // The peek is rewound each time, so a match leaves the read position on the first
            // pattern byte, which is where readHeader expects it.
            input.resetPeekPosition();
            if (readIntBigEndian(this.scratch.data, 0) == CAPTURE_PATTERN) {
                return true;
            }
            input.skipFully(1);
        }
        // Without a match, the rest up to the limit or the end is consumed one byte at a time, so
        // a later call does not scan it again.
        while ((limit == -1 || input.getPosition() < limit) && input.skip(1) != -1) {
            // Moves on to the limit, or to the end of the input.
        }
        return false;
    }

    /**
     * Peeks one page header at the peek position. Returns false at the end of the input or when
     * no page starts there; an unknown stream revision is an error unless quiet is set.
     */
    public boolean readHeader(ByteStreamInput input, boolean quiet) throws BaseMessage {
        reset();
        PacketBuffer scratch = this.scratch;
        scratch.reset(EMPTY_PAGE_HEADER_SIZE);
        byte[] data = scratch.data;
        if (!input.peekFully(data, 0, EMPTY_PAGE_HEADER_SIZE, true)
                || readIntBigEndian(data, 0) != CAPTURE_PATTERN) {
            return false;
        }
        // The revision is the byte after the four pattern bytes, and only 0 is accepted.
        this.revision = data[4] & 0xFF;
        if (this.revision != 0) {
            if (quiet) {
                return false;
            }
            throw BaseMessage.create(null, "unsupported bit stream revision");
        }
        this.flags = data[5] & 0xFF;
        // After the revision and flags the fields are little-endian: the granule is 8 bytes at
        // offset 6, then serial, sequence and checksum take 4 bytes each. The 4-byte values are
        // read into longs, so they stay unsigned.
        this.granulePosition = readLongLittleEndian(data, 6, 8);
        this.streamSerialNumber = readLongLittleEndian(data, 14, 4);
        this.pageSequenceNumber = readLongLittleEndian(data, 18, 4);
        this.pageChecksum = readLongLittleEndian(data, 22, 4);
        this.segmentCount = data[26] & 0xFF;
        // With 3 segments, for example, headerSize is 27 + 3 = 30.
        this.headerSize = EMPTY_PAGE_HEADER_SIZE + this.segmentCount;
        scratch.reset(this.segmentCount);
        data = scratch.data;
        // A truncated lacing table returns false, but the fields already parsed stay set.
        if (!input.peekFully(data, 0, this.segmentCount, true)) {
            return false;
        }
        for (int i = 0; i < this.segmentCount; i++) {
            this.segmentSizes[i] = data[i] & 0xFF;
            // bodySize is the sum of the lacing values: segments of 255, 255 and 10 give 520.
            this.bodySize += this.segmentSizes[i];
        }
        return true;
    }

    private static int readIntBigEndian(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    /**
     * Reads from the last byte down, so the first byte ends up lowest: bytes 01 02 with length 2
     * give 0x0201.
     */
    private static long readLongLittleEndian(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }
}
