/*
 * Reads a run of unsigned sample values from a ParsableByteArray taken from a StateEntry. A header
 * at offset 12 gives the bit width and the value count. Each getCurrent call then consumes the
 * next value at 8, 16 or packed 4-bit width. getMaximum reports the count and getMinimum reports
 * -1.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;

public final class PacketReader implements Measurable {
    public final int count;
    public final int format;
    public int readCount;
    public int lastByte;
    public final Object source;

    public PacketReader(StateEntry entry) {
        this.source = entry.state;
        ((ParsableByteArray) this.source).setPosition(12);
        this.format = ((ParsableByteArray) this.source).readInt() & 255;
        this.count = ((ParsableByteArray) this.source).readInt();
    }

    @Override
    public int getMinimum() {
        return -1;
    }

    @Override
    public int getMaximum() {
        return count;
    }

    @Override
    public int getCurrent() {
        // Widths 8 and 16 read one whole value per call; every other format value falls through to
        // the 4-bit packing.
        if (format == 8) {
            return ((ParsableByteArray) source).readUnsignedByte();
        }
        if (format == 16) {
            return ((ParsableByteArray) source).readUnsignedShort();
        }
        // Two 4-bit values are packed into each byte: high nibble first, then low nibble.
        int readCount = this.readCount;
        this.readCount = readCount + 1;
        // readCount decides which nibble comes next. For byte 0xA7, the even call reads the byte
        // and returns 10, and the odd call returns 7 from the stored byte without reading.
        if (readCount % 2 == 0) {
            this.lastByte = ((ParsableByteArray) source).readUnsignedByte();
            return (this.lastByte & 0xF0) >> 4;
        }
        return this.lastByte & 15;
    }

    public PacketReader(int av, int data, int mark, int sz, int cnt, byte[] buffer) {
        this.count = data;
        this.format = mark;
        this.readCount = sz;
        this.lastByte = cnt;
        this.source = buffer;
    }

}
