/*
 * Wraps a thrown exception. Two failures are equal when ObjectUtils.areEqual finds their
 * exceptions equal, and the hash follows the exception.
 */
package app.core;

/** The failed outcome of a call, holding what it threw. */
public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResultFailure && ObjectUtils.areEqual(this.exception, ((ResultFailure) other).exception);
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        // Prints in the same form as a failed kotlin.Result, for example
        // "Failure(java.io.IOException: boom)".
        return "Failure(" + this.exception + ")";
    }
}
