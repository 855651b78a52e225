/*
 * An unchecked exception that keeps both a message and the cause it wraps, so the original error
 * stays in the chain.
 */
package app.core;

/**
 * A failure marked for its own handling further up: AppUtil.findFlaggedCause picks it out of the
 * cause chain of whatever error finally arrives.
 */
public class FlaggedException extends RuntimeException {
    public FlaggedException(String message, Throwable cause) {
        super(message, cause);
    }
}
