package app.core;

import java.io.Reader;

/**
 * Reader that fails every read and close with AssertionError, including an implicit close from
 * try-with-resources.
 */
public final class UnsupportedReader extends Reader {
    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        throw new AssertionError();
    }

    @Override // java.io.Reader
    public final int read(char[] buffer, int offset, int count) {
        throw new AssertionError();
    }
}
