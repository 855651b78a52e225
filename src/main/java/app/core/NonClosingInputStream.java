/*
 * Passes every read through to the wrapped stream but ignores close, so closing this wrapper
 * leaves the wrapped stream open.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Objects;

public final class NonClosingInputStream extends FilterInputStream {
    public NonClosingInputStream(InputStream inputStream) {
        super(inputStream);
        Objects.requireNonNull(inputStream);
    }

    @Override
    public final void close() {
    }
}
