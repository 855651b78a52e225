/*
 * Abstract checked exception whose constructors pass a message, a message with a cause, or an
 * IOException cause up to Exception.
 */
package app.core;

import java.io.IOException;

/**
 * Base class for Pipeline exceptions.
 */
public abstract class PipelineException extends Exception {
    public PipelineException(String message) {
        super(message);
    }

    public PipelineException(String message, Throwable cause) {
        super(message, cause);
    }

    public PipelineException(IOException e) {
        super(e);
    }
}
