/*
 * An IOException that carries only a message.
 */
package app.core;

import java.io.IOException;

public final class TransportException extends IOException {
    public TransportException(String message) {
        super(message);
    }
}
