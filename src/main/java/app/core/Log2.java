package app.core;

/** Kotlin error()/check() failures. */
public final class Log2 {

    /** Throws IllegalStateException with the message (Kotlin error()). */
    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    /** Logs a failed precondition without throwing; the caller carries on with its fallback. */
    public static void logError(String message) {
        DiagLog.log(6, "WpsUdpDiag", message, null);
    }

    /** Throws IllegalStateException (Kotlin check failure without message). */
    public static void illegalState() {
        throw new IllegalStateException();
    }

    /** Throws IllegalStateException with the message (Kotlin check failure). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Writes to the diagnostic log at the given android.util.Log priority. */
    public static void log(int priority, String tag, String message, Throwable error) {
        DiagLog.log(priority, tag, message, error);
    }

    /** Logs a warning to the diagnostic log. */
    public static void warn(String message) {
        DiagLog.log(5, "ProfileInstaller", message, null);
    }
}
