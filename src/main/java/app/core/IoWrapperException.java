/*
 * Wraps an IOException as a LoaderException, handing the error code and the cause to the
 * superclass.
 */
package app.core;

import java.io.IOException;

public final class IoWrapperException extends LoaderException {
    public IoWrapperException(IOException cause, int errorCode) {
        super(errorCode, cause);
    }
}
