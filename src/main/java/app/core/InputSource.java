/*
 * Reads nBytes into buf, or skips nBytes; both may throw IOException.
 */
package app.core;

import java.io.IOException;

/** Bulk reads and skips over an image header. */
public interface InputSource {
    int readFully(int nBytes, byte[] buf) throws IOException;

    long skip(long nBytes) throws IOException;
}
