/*
 * Splits a file stream into lines, returning each line without its '\n', and keeps unread bytes in
 * buffer between calls so that the next readLine resumes at bufferPos. A line found inside the
 * current buffer is decoded in place; a longer one is gathered in a CharsetByteArrayStream across
 * refills. Every read and close synchronizes on input. close sets buffer to null, and after that
 * readLine throws IOException.
 */
package app.core;

import java.nio.charset.StandardCharsets;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads lines from a FileInputStream through an 8192-byte buffer. Only
 * StandardCharsets.US_ASCII is accepted, and a null charset throws NullPointerException. End
 * of stream throws EOFException, even for trailing text without a newline.
 */
public final class LineReader implements Closeable {
    public final FileInputStream input;
    public final Charset charset;
    public byte[] buffer;
    /**
     * bufferPos is the next unread byte and bufferEnd is one past the last valid byte; bufferPos
     * >= bufferEnd means the buffer is drained.
     */
    public int bufferPos;
    public int bufferEnd;

    public LineReader(FileInputStream in, Charset charset) {
        if (charset == null) {
            throw null;
        } else if (!charset.equals(StandardCharsets.US_ASCII)) {
            Errors.fail("Unsupported encoding");
            throw null;
        }
        this.input = in;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    public String readLine() throws IOException {
        synchronized (input) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // Only a drained buffer is refilled, so leftover bytes from the previous line are
            // scanned first.
            if (bufferPos >= bufferEnd) {
                int read = input.read(buffer, 0, buffer.length);
                if (read == -1) {
                    throw new EOFException();
                } else {
                    bufferPos = 0;
                    bufferEnd = read;
                }
            }
            for (int i = bufferPos; i != bufferEnd; ++i) {
                if (buffer[i] == '\n') {
                    // A '\r' directly before the '\n' is dropped, so "ab\r\n" yields "ab"; a bare
                    // "\n" gives lineEnd == bufferPos and returns an empty string.
                    int lineEnd =
                            (i != bufferPos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res =
                            new String(buffer, bufferPos, lineEnd - bufferPos, charset.name());
                    bufferPos = i + 1;
                    return res;
                }
            }
            // Sized for the unterminated tail plus 80 bytes. Example: a 10000-byte line at
            // bufferPos 0 writes all 8192 buffered bytes here, refills, then writes the remaining
            // 1808 before the newline.
            CharsetByteArrayStream out =
                    new CharsetByteArrayStream(this, (bufferEnd - bufferPos) + 80);
            while (true) {
                out.write(buffer, bufferPos, bufferEnd - bufferPos);
                // bufferEnd = -1 marks the buffer empty while the blocking read runs, so if read
                // throws, the next call sees bufferPos >= bufferEnd and refills instead of
                // rereading copied bytes.
                bufferEnd = -1;
                int read = input.read(buffer, 0, buffer.length);
                if (read == -1) {
                    throw new EOFException();
                } else {
                    bufferPos = 0;
                    bufferEnd = read;
                }
                for (int i = bufferPos; i != bufferEnd; ++i) {
                    if (buffer[i] == '\n') {
                        // A '\n' at the very start of a refill adds nothing, so the line consists
                        // only of the bytes already written.
                        if (i != bufferPos) {
                            out.write(buffer, bufferPos, i - bufferPos);
                        }
                        bufferPos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (input) {
            if (buffer != null) {
                buffer = null;
                input.close();
            }
        }
    }
}
