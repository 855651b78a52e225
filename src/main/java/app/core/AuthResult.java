/*
 * Immutable value of an authentication outcome; toString lists all four fields for logging.
 */
package app.core;

/**
 * Outcome of the operator device authentication: the status, the SDK's own code and message, and
 * the code shown to the user (62xx / 61xx).
 */
public class AuthResult {
    public final OperationResult status;
    public final int sdkCode;
    public final String message;
    public final int displayCode;

    /** For result types that carry no details; they count as a success. */
    protected AuthResult() {
        // Detail-free results carry zero codes and an empty message, so their displayCode reads 0.
        this(OperationResult.SUCCESS, 0, "", 0);
    }

    public AuthResult(OperationResult status, int sdkCode, String message, int displayCode) {
        this.status = status;
        this.sdkCode = sdkCode;
        this.message = message;
        this.displayCode = displayCode;
    }

    @Override
    public String toString() {
        return "AuthResult(status=" + status + ", sdkCode=" + sdkCode + ", message=" + message + ", displayCode=" + displayCode + ")";
    }
}
