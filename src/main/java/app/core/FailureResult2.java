/*
 * Failure variant of GroupsResult that wraps an exception. Equality and hashing delegate to that
 * exception, so error must be non-null for them to work.
 */
package app.core;

public final class FailureResult2 extends GroupsResult {

    public final Exception error;

    public FailureResult2(Exception error) {
        this.error = error;
    }

    public boolean equals(Object other) {
        return this == other || ((other instanceof FailureResult2) && this.error.equals(((FailureResult2) other).error));
    }

    public int hashCode() {
        return this.error.hashCode();
    }

    public String toString() {
        return "Failure(error=" + this.error + ")";
    }
}
