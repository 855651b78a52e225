/*
 * Links QR segmentation steps into a chain: each edge points back to the edge before it, so
 * following previous from the last edge visits the path's segments from the end of the input back
 * to its start.
 */
package app.core;

import com.google.zxing.qrcode.decoder.Mode;

/**
 * One step of a QR segmentation path: length characters from start encoded in mode with the
 * charset at charsetIndex, reached from previous (null at the start of the input).
 */
public final class EncodeEdge {
    public final Mode mode;
    public final int start;
    public final int charsetIndex;
    public final int length;
    public final EncodeEdge previous;

    public EncodeEdge(Mode mode, int start, int charsetIndex, int length, EncodeEdge previous) {
        this.mode = mode;
        this.start = start;
        this.charsetIndex = charsetIndex;
        this.length = length;
        this.previous = previous;
    }
}
