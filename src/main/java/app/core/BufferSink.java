/*
 * A sink contract that takes bytes from an okio Buffer and adds flush, close and a timeout.
 */
package app.core;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

/**
 * Receives a stream of bytes.
 */
public interface BufferSink extends Closeable, Flushable {

    void write2(Buffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();

}
