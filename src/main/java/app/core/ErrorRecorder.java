/*
 * Keeps the last read failure of a response body so its owner can raise it later.
 */
package app.core;

import java.io.IOException;

/**
 * Owner of a response body source that remembers the last read failure, so it can be reported
 * after the caller's parser swallowed it.
 */
public class ErrorRecorder {
    public IOException lastError;

    /** Rethrows the remembered read failure, if there was one. */
    public final void throwIfCaught() throws IOException {
        if (this.lastError != null) {
            // lastError is not cleared, so each call throws the same exception again.
            throw this.lastError;
        }
    }
}
