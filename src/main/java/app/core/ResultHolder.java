package app.core;

import java.io.IOException;

/**
 * Rewinds a data stream so it can be read again from its start (as a decoder tries one format
 * after another), and releases what it holds once decoding is over.
 */
public interface ResultHolder {
    /** Rewinds to the start and returns the data, ready to be read again. */
    Object resetBuffer() throws IOException;

    /** Releases the buffers the data holds. */
    void closeSource();
}
