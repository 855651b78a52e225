package app.core;

/**
 * A block buffer over data: limit bytes long, filled up to position. A digest collects input in
 * it until a whole block can be hashed.
 */
public final class BitReader {
    public final byte[] data;
    public final int limit;
    public int position;

    public BitReader(int limit, byte[] data) {
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException("limit " + limit + " outside 0.." + data.length);
        }
        this.limit = limit;
        this.data = data;
    }
}
