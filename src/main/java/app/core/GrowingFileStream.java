/*
 * Streams a growing file to one reader, blocking until the writer has added bytes. Each read asks
 * the GrowingFile how far the file reaches past this stream's position. It then reads at most that
 * many bytes from a RandomAccessFile opened on first use, which close releases. The position lives
 * in this stream, so each stream reads the file on its own from byte 0.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;

/**
 * Reads a GrowingFile from its start while it is written: a read blocks until bytes are there,
 * and the end comes only after the writer finished. index only names the reader in messages.
 */
public final class GrowingFileStream extends InputStream {
    public final GrowingFile source;
    public final int index;
    private RandomAccessFile file;
    private long position;

    public GrowingFileStream(GrowingFile source, int index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Goes through the bulk read and returns -1 at the end, otherwise the byte as a value from
        // 0 to 255.
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length request returns at once without waiting, as InputStream requires.
        if (length == 0) {
            return 0;
        }
        long available;
        try {
            available = this.source.awaitBeyond(this.position);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interrupt into an
            // InterruptedIOException.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("growing file reader " + this.index + " interrupted");
        }
        // awaitBeyond returns a length no greater than position only after the writer finished, so
        // this is the end. An error the writer reported becomes an IOException; otherwise the read
        // returns -1.
        if (available <= this.position) {
            Throwable failure = this.source.getFailure();
            if (failure != null) {
                throw new IOException("writer failed: " + failure.getMessage(), failure);
            }
            return -1;
        }
        if (this.file == null) {
            this.file = new RandomAccessFile(this.source.file, "r");
        }
        this.file.seek(this.position);
        // Caps the read at bytes known to exist: with position 100, available 150 and length 4096,
        // at most 50 bytes are read.
        int n = this.file.read(buffer, offset, (int) Math.min(length, available - this.position));
        if (n > 0) {
            this.position += n;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        if (this.file != null) {
            this.file.close();
            this.file = null;
        }
    }
}
