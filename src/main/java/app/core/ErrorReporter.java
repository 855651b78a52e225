/*
 * Throws or logs when a when/switch meets a value it has no branch for, and builds hashes and
 * message text.
 */
package app.core;

import android.util.Log;

import kotlin.NoWhenBranchMatchedException;

/** Handling of enum branches that should not occur. */
public final class ErrorReporter {

    public static void fail() {
        // fail, unreachable and unexpectedBranch all throw the same exception, so none of them
        // returns normally.
        throw new NoWhenBranchMatchedException();
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    /** Logs an unexpected branch; the caller keeps its previous state. */
    public static void reportUnexpected() {
        // The exception is logged, not thrown, so its stack trace shows where the branch was met.
        Log.e("ErrorReporter", "unexpected branch", new NoWhenBranchMatchedException());
    }

    /** A when/switch branch that cannot be taken. */
    public static void unexpectedBranch() {
        throw new NoWhenBranchMatchedException();
    }

    /** Logs an unknown value; the caller carries on with its fallback. */
    public static void reportUnknown() {
        Log.e("ErrorReporter", "unknown value", new NoWhenBranchMatchedException());
    }

    /** (result + hash(value)) * multiplier, with hash(null) = 0. */
    public static int combineHash(int result, int multiplier, Object value) {
        // Example: result 1, multiplier 31 and a null value give (1 + 0) * 31 = 31.
        return (result + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** prefix + first + separator + second, e.g. "index: 5, size: 3". */
    public static String joinWithSeparators(String prefix, int first, int second, String separator) {
        return prefix + first + separator + second;
    }

    /** Joins three parts of a message. */
    public static String concatStrings(String first, String second, String third) {
        // Java string concatenation turns a null part into "null".
        return first + second + third;
    }
}
