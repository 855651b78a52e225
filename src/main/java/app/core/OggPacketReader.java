/*
 * Assembles Ogg packets from a byte stream page by page: OggPageHeader reads each page's header
 * and lacing values, sumLacing totals the segments of one packet, and readPacket copies those
 * bytes into a PacketBuffer. pendingCount holds the next segment index in the current page, or -1
 * when a new page must be read. hasPartial marks a completed packet so that the next call resets
 * the buffer. The casts need an instance from the no-argument constructor, the only one that
 * stores a header and buffer in those fields.
 */
package app.core;

import android.os.Build;

import java.io.EOFException;

public final class OggPacketReader {

    public final Object buffer;

    public final Object pageHeader;

    public int pendingCount;

    public int offset;

    public boolean hasPartial;

    public OggPacketReader(int pendingCount, int offset, String label, boolean hasPartial) {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        this.pendingCount = pendingCount;
        this.pageHeader = manufacturer == null ? "" : manufacturer.toLowerCase();
        if (brand != null) {
            brand.toLowerCase();
        }
        this.buffer = label == null ? "" : label;
        this.offset = offset;
        this.hasPartial = hasPartial;
    }

    /**
     * Adds lacing values from startIndex while each is 255, stopping at the page's segment count,
     * and leaves offset at the number of segments used: sizes 255, 255, 10 from index 0 give 520
     * with offset 3.
     */
    public int sumLacing(int startIndex) {
        int sum = 0;
        int value = -1;
        this.offset = 0;

        do {
            int currentIdx = this.offset + startIndex;
            if (currentIdx >= ((OggPageHeader) this.pageHeader).segmentCount) {
                break;
            }

            value = ((OggPageHeader) this.pageHeader).segmentSizes[currentIdx];
            this.offset++;
            sum += value;
        } while (value == 255);

        return sum;
    }

    public boolean readPacket(ByteStreamInput input) throws EOFException, BaseMessage {
        OggPageHeader header = (OggPageHeader) this.pageHeader;
        PacketBuffer packet = (PacketBuffer) this.buffer;
        Assertions2.checkArgument(input != null);
        if (this.hasPartial) {
            this.hasPartial = false;
            packet.reset(0);
        }
        while (!this.hasPartial) {
            if (this.pendingCount < 0) {
                if (!header.skipToNextPage(input, -1L) || !header.readHeader(input, true)) {
                    return false;
                }
                int skipBytes = header.headerSize;
                int start;
                // 续接包且缓冲为空时，连同上一页延续过来的数据一起跳过
                if ((header.flags & 1) == 1 && packet.limit == 0) {
                    skipBytes += sumLacing(0);
                    start = this.offset;
                } else {
                    start = 0;
                }
                try {
                    if (false) {
                        throw (EOFException) null;
                    }
                    input.skipFully(skipBytes);
                } catch (EOFException eofexception) {
                    return false;
                }
                // Reading resumes at the new page's start segment, which is 0 or just past the
                // skipped continuation.
                this.pendingCount = start;
            }
            int size = sumLacing(this.pendingCount);
            int next = this.pendingCount + this.offset;
            if (size > 0) {
                packet.ensureCapacity(packet.limit + size);
                byte[] data = packet.data;
                int limit = packet.limit;
                try {
                    if (false) {
                        throw (EOFException) null;
                    }
                    input.readFully(data, limit, size);
                } catch (EOFException eofexception) {
                    return false;
                }
                packet.setLimit(packet.limit + size);
                // A last lacing value under 255 ends the packet and stops the loop, while 255
                // means it runs on into the next page. A zero size leaves the flag unchanged, so
                // an empty packet is passed over.
                this.hasPartial = header.segmentSizes[next - 1] != 255;
            }
            if (next == header.segmentCount) {
                // -1 makes the next iteration read a new page header.
                next = -1;
            }
            this.pendingCount = next;
        }
        return true;
    }

    public OggPacketReader() {
        this.pageHeader = new OggPageHeader();
        // 65025 is 255 segments of 255 bytes, the largest body one Ogg page can carry.
        this.buffer = new PacketBuffer(0, new byte[65025]);
        this.pendingCount = -1;
    }
}
