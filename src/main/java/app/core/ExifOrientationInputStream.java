/*
 * Wraps an input stream and inserts a fixed header plus one orientation byte after the source's
 * first two bytes, then passes the rest of the source through unchanged. The inserted bytes
 * consume no source bytes. bytesRead counts every byte handed out, whether from the source or
 * inserted, and decides which zone the next read serves.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExifOrientationInputStream extends FilterInputStream {
    public static final int exifHeaderLength;
    public static final byte[] exifHeader;
    public final byte orientation;
    public int bytesRead;

    static {
        byte[] body = {-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0};
        exifHeader = body;
        // Counts the two leading source bytes plus the header: with the 29-byte header this is 31,
        // which is also the stream position of the orientation byte.
        exifHeaderLength = body.length + 2;
    }

    public ExifOrientationInputStream(InputStream input, int orientation) {
        super(input);
        // Values outside -1 to 8 go to Checks.fail, and the throw null after it ends the
        // constructor if that call returns.
        if (orientation < -1 || orientation > 8) {
            Checks.fail(StringBuilderUtils.prefixInt(orientation, "Cannot add invalid orientation: "));
            throw null;
        }
        this.orientation = (byte) orientation;
    }

    @Override
    public void mark(int readlimit) {
        // Mark and reset are refused because bytesRead cannot be rolled back together with the
        // source.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n;
        // Example: positions 0 and 1 come from the source, 2 to 30 are header bytes, 31 is the
        // orientation byte, and 32 onward are source bytes again.
        if (bytesRead > exifHeaderLength) {
            n = super.read(buffer, offset, length);
        } else if (bytesRead == exifHeaderLength) {
            buffer[offset] = orientation;
            n = 1;
        } else if (bytesRead < 2) {
            n = super.read(buffer, offset, 2 - bytesRead);
        } else {
            // A bulk read in the header zone stops at the end of the header, so the orientation
            // byte always comes from a later call.
            n = Math.min(exifHeaderLength - bytesRead, length);
            System.arraycopy(exifHeader, bytesRead - 2, buffer, offset, n);
        }
        // A return of -1 at end of stream leaves the count unchanged.
        if (n > 0) {
            bytesRead += n;
        }
        return n;
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        // Skipped source bytes advance the position too, which moves where the header splice
        // falls.
        if (skipped > 0) {
            bytesRead = (int) (bytesRead + skipped);
        }
        return skipped;
    }

    @Override
    public int read() throws IOException {
        int value;
        if (bytesRead < 2 || bytesRead > exifHeaderLength) {
            value = super.read();
        } else if (bytesRead == exifHeaderLength) {
            value = orientation;
        } else {
            value = exifHeader[bytesRead - 2] & 0xFF;
        }
        if (value != -1) {
            bytesRead++;
        }
        return value;
    }
}
