/*
 * Checked IOException subtype; the no-argument constructor gives a fixed message, and the other
 * passes the caller's message through.
 */
package app.core;

import java.io.IOException;

/** Not enough free storage to download or install a game pack. */
public class InsufficientStorageException extends IOException {
    public InsufficientStorageException() {
        super("insufficient storage");
    }

    public InsufficientStorageException(String message) {
        super(message);
    }
}
