/*
 * Contract for a container-format reader that its caller drives in a loop: sniff to choose it,
 * init once with an output, read repeatedly, seek to restart and release at the end. Everything it
 * finds goes into the ExtractorOutput2 given at init.
 */
package app.core;

import java.util.List;

/**
 * Reads one container format from a ByteStreamInput: sniff checks the format, init gets the
 * output, read is called until it returns -1 (0 to continue, 1 to seek to the PositionHolder's
 * position), seek restarts at a byte position and time.
 */
public interface Extractor {
    /** The extractor doing the work (this one, unless it wraps another). */
    Extractor asExtractor();

    boolean sniff(ByteStreamInput input);

    void init(ExtractorOutput2 output);

    int read(ByteStreamInput input, PositionHolder seekPosition);

    void seek(long position, long timeUs);

    void release();

    /** What the last failed sniff found, for the error report; empty when there is nothing. */
    List getTrackFormats();
}
