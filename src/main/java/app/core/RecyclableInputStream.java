/*
 * Every method dereferences source, so a caller must assign source after taking an instance and
 * before any call. After release() sets it to null, every call throws NullPointerException until
 * source is assigned again. Only read and skip failures are stored in exception; available, close,
 * mark and reset let their IOExceptions pass unrecorded. markSupported reports true without asking
 * source.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

// Delegates to a source stream, remembering the last IOException; released instances go back to a shared pool.
public final class RecyclableInputStream extends InputStream {

    /**
     * The pool is shared by every instance and starts with zero capacity. Additions are
     * synchronized on the deque itself, so any code taking from it should lock the same object.
     */
    public static final ArrayDeque<RecyclableInputStream> pool = new ArrayDeque<>(0);

    public InputStream source;
    public IOException exception;

    /**
     * Both fields are cleared before the instance enters the pool, so a reused instance carries no
     * stale stream or error.
     */
    public final void release() {
        exception = null;
        source = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public final int available() throws IOException {
        return source.available();
    }

    @Override
    public final void close() throws IOException {
        source.close();
    }

    @Override
    public final void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read() throws IOException {
        try {
            return source.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public final synchronized void reset() throws IOException {
        source.reset();
    }

    @Override
    public final long skip(long n) throws IOException {
        try {
            return source.skip(n);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] b) throws IOException {
        try {
            return source.read(b);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        try {
            return source.read(b, off, len);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
