/*
 * Parses a packet of at least 16 bytes. Bytes 0 to 11 are six two-byte samples scaled into
 * channels, bytes 12 and 13 are flags, and bytes 14 and 15 are a little-endian counter.
 */
package app.core;

import java.util.Arrays;

public final class SensorPacket {

    public byte flagsA;
    public byte flagsB;
    public int channel0;
    public int channel1;
    public int channel2;
    public int channel3;
    public int channel4;
    public int channel5;
    public int counter;

    /**
     * Only combined values 0 to 255 survive the clamp. The result is (v-128)*256, zeroed in a dead
     * zone, saturated at the ends, and otherwise with its low byte set to 0xFF; for example, 200
     * gives 18687 and 130 gives 0.
     */
    public static int decodeSample(byte[] raw) {
        int value;
        int combined = (raw[1] << 8) | (raw[0] & 0xFF);
        if (combined > 255) combined = 255;
        int clamped = (combined < 0) ? 0 : combined;
        value = (clamped - 128) * 256;
        if (value < 1024 && value > -1024) return 0;
        if (value < -31744) return -32768;
        if (value > 31744) return 32767;
        return (value & 0xFFFFFF00) | 0x000000FF;
    }

    public final void parse(byte[] raw) {
        this.channel0 = decodeSample(Arrays.copyOfRange(raw, 0, 2));
        this.channel1 = decodeSample(Arrays.copyOfRange(raw, 2, 4));
        this.channel2 = decodeSample(Arrays.copyOfRange(raw, 4, 6));
        this.channel3 = decodeSample(Arrays.copyOfRange(raw, 6, 8));
        this.channel4 = decodeSample(Arrays.copyOfRange(raw, 8, 10));
        this.channel5 = decodeSample(Arrays.copyOfRange(raw, 10, 12));
        this.flagsA = raw[12];
        this.flagsB = raw[13];
        // raw[15] is sign-extended, so the counter is signed; for example, bytes FF FF give -1.
        int high = raw[15] << 8;
        this.counter = high | (raw[14] & 0xFF);

        // No-op pass over the 16-byte packet.
        for (int i = 0; i < 16; i++) {
        }
    }
}
