/*
 * Static helpers for failing and logging. The throwing methods raise IllegalArgumentException or
 * IllegalStateException, with or without a message, and never return normally. The logging methods
 * pass fixed priorities and tags to DiagLog, or to android.util.Log for logUnexpected, and then
 * return. A cast helper turns an untyped handle into an AudioDeviceInfo. No state is kept, so
 * calls may come in any order.
 */
package app.core;

/** Kotlin error()/check() failures. */
public final class Log2 {
    /**
     * The audio device an untyped handle stands for (the cast is kept in one place so callers on
     * old platforms never name the API 23 class). null stays null.
     */
    public static android.media.AudioDeviceInfo toDeviceInfo(Object device) {
        // A non-null handle of any other type throws ClassCastException here.
        return (android.media.AudioDeviceInfo) device;
    }


    /** Throws IllegalArgumentException for a failed require() (Kotlin's default message). */
    public static void failArgument() {
        throw new IllegalArgumentException("Failed requirement.");
    }

    /** Throws IllegalStateException with the message (Kotlin error()). */
    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    /** Logs a failed precondition without throwing; the caller carries on with its fallback. */
    public static void logError(String message) {
        // Priority 6 is android.util.Log.ERROR; logError and reportError write the same tag at the
        // same level.
        DiagLog.log(6, "WpsUdpDiag", message, null);
    }

    /** Throws IllegalStateException (Kotlin check failure without message). */
    public static void illegalState() {
        throw new IllegalStateException();
    }

    /** Throws IllegalStateException with the message (Kotlin check failure). */
    /** Reports a call made in a state that does not allow it. */
    public static void fail() {
        throw new IllegalStateException();
    }

    /**
     * Same as illegalState(String); a null message gives an exception whose message is null.
     */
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
        // Priority 5 is android.util.Log.WARN.
        DiagLog.log(5, "ProfileInstaller", message, null);
    }

    /** Logs a failed precondition without throwing; the caller returns its fallback. */
    public static void reportError(String message) {
        DiagLog.log(6, "WpsUdpDiag", message, null);
    }

    /** Reports a value that a check above should have ruled out. */
    public static void logUnexpected() {
        android.util.Log.w("Log2", "Unexpected state");
    }
}
