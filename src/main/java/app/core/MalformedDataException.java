/*
 * Unchecked exception, so callers reading stored data need not declare it.
 */
package app.core;

/**
 * Thrown when stored data cannot be read back; the cause is what failed.
 */
public final class MalformedDataException extends RuntimeException {
    public MalformedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
