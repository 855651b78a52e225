/*
 * Final exception whose constructors pass a message, an exception, or a message and a cause to
 * BaseException.
 */
package app.core;

public final class AppException extends BaseException {
    public AppException(String msg) {
        super(msg);
    }

    public AppException(Exception e) {
        super(e);
    }

    public AppException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
