package app.core;

import java.io.Closeable;

/**
 * Closeable byte source with its own timeout, read into a Buffer2 sink.
 */
public interface ByteSource extends Closeable {
    Timeout timeout();

    long read(Buffer2 sink, long byteCount);
}
