/*
 * Static helper that pulls the exception out of either failure form.
 */
package app.core;

/** Reads call outcomes: a ResultFailure (or a failed kotlin.Result) holds an exception. */
public final class Results {
    private Results() {
    }

    /** The exception of a failed outcome, or null for a value. */
    public static Throwable exceptionOrNull(Object result) {
        if (result instanceof ResultFailure) {
            return ((ResultFailure) result).exception;
        }
        if (result instanceof kotlin.Result.Failure) {
            return ((kotlin.Result.Failure) result).exception;
        }
        // Any other object, null included, counts as a value.
        return null;
    }
}
