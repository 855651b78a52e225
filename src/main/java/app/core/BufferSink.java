package app.core;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Receives a stream of bytes.
 */
public interface BufferSink extends Closeable, Flushable {

    /**
     * Byte destination. The flush and close methods are redeclared from Closeable and Flushable
     * without checked exceptions.
     */
    void write2(Buffer2 source, long byteCount);

    @Override
    void flush();

    IoTimeout timeout();

    @Override
    void close();

}
