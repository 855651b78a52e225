/*
 * Unchecked exception with the usual message and cause constructors, plus one for unmatched
 * branches whose message is fixed and whose argument is ignored.
 */
package app.core;

/** Unchecked failure shared by the app's error types. */
public class BaseException extends RuntimeException {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    /** A when/switch value no branch handles (the byte only tells this constructor apart). */
    public BaseException(byte noBranch) {
        super("no branch matched");
    }
}
