package app.core;

import java.io.Closeable;

import okio.Buffer;
import okio.Timeout;

/**
 * Closeable byte source with its own timeout, read into an okio Buffer sink.
 */
public interface ByteSource extends Closeable {
    Timeout timeout();

    long read(Buffer sink, long byteCount);
}
