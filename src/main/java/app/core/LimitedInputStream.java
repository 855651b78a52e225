/*
 * Filter stream that, after mark(readlimit), lets no more than readlimit bytes be read or skipped
 * until reset clears the cap. limit counts the bytes still allowed. Each read or skip first trims
 * its request with clampToLimit, then deducts the bytes actually moved with consume.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    // Integer.MIN_VALUE means no mark is active, so reads are not limited.
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Returns -1 when the cap is used up, otherwise the request lowered to the cap. Example: limit
     * 10 and a 64-byte request give 10.
     */
    public final long clampToLimit(long j) {
        int i = this.limit;
        if (i == 0) {
            return -1L;
        }
        return (i == Integer.MIN_VALUE || j <= ((long) i)) ? j : i;
    }

    public final void consume(long j) {
        int i = this.limit;
        // A -1 result means end of stream and moves nothing, so it is not deducted.
        if (i != Integer.MIN_VALUE && j != -1) {
            this.limit = (int) (i - j);
        }
    }

    @Override
    public final int available() throws IOException {
        int i = this.limit;
        // Reports no more than the cap allows.
        return i == Integer.MIN_VALUE ? super.available() : Math.min(i, super.available());
    }

    @Override
    public final synchronized void mark(int readlimit) {
        super.mark(readlimit);
        this.limit = readlimit;
    }

    @Override
    public final int read() throws IOException {
        long allowed = clampToLimit(1L);
        if (allowed == -1) {
            return -1;
        }
        int i = super.read();
        consume(1L);
        return i;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long n) throws IOException {
        long allowed = clampToLimit(n);
        if (allowed == -1) {
            // At the cap, skip reports 0 bytes rather than -1.
            return 0L;
        }
        long skipped = super.skip(allowed);
        consume(skipped);
        return skipped;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Example: after mark(10), a read of 64 asks for 10; if 10 arrive, the limit falls to 0
        // and the next read returns -1.
        int allowed = (int) clampToLimit(byteCount);
        if (allowed == -1) {
            return -1;
        }
        int i = super.read(buffer, byteOffset, allowed);
        consume(i);
        return i;
    }
}
