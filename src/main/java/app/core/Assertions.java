/*
 * Static helpers that throw a chosen exception type, log under the tag "Assertions", or compare
 * two objects with null safety.
 */
package app.core;

/** Failure raised by view-binding lookups. */
public final class Assertions {

    /** Null-safe equality: two nulls are equal, otherwise a.equals(b). */
    public static boolean objectsEqual(Object a, Object b) {
        // a == b covers two nulls and the same reference. A null a with a non-null b gives false
        // without calling equals.
        return a == b || (a != null && a.equals(b));
    }

    public static void fail(String message) {
        // Throws NullPointerException rather than IllegalStateException, carrying the message.
        throw new NullPointerException(message);
    }

    /** Logs a warning. */
    public static void warn(String message) {
        android.util.Log.w("Assertions", message);
    }

    /** Logs an error with its cause. */
    public static void error(String message, Throwable cause) {
        android.util.Log.e("Assertions", message, cause);
    }

    /** A when/switch branch that cannot be taken. */
    public static void unreachable() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    /** Taking an element from an empty queue. */
    public static void failEmpty() {
        throw new java.util.NoSuchElementException();
    }

    /** Taking an element past the end of an iterator. */
    public static void throwNoElement() {
        throw new java.util.NoSuchElementException();
    }

    /** A call that failed with cause, rethrown unchecked with the message. */
    public static void fail(String message, Throwable cause) {
        // The cause is kept, so its stack trace appears under the wrapping RuntimeException.
        throw new RuntimeException(message, cause);
    }
}
