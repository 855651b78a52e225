package app.core;

import java.io.IOException;

/** Reads an image header byte by byte: one unsigned byte, or two bytes big-endian. */
public interface ByteReader {
    short readShort() throws IOException;

    int readInt() throws IOException;
}
