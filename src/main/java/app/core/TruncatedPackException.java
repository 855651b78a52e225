/*
 * IOException for a pack that ended early, carrying a fixed message and the underlying cause.
 */
package app.core;

import java.io.IOException;

/** A pack whose data ended early (cancelled download or cut file); the cause is kept. */
public final class TruncatedPackException extends IOException {
    public TruncatedPackException(Throwable cause) {
        super("truncated pack", cause);
    }
}
