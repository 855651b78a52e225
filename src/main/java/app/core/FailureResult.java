/*
 * Holds a failed outcome's Exception as a Result3. Equality, hash and text all come from the
 * wrapped exception, so error must not be null.
 */
package app.core;

public final class FailureResult extends Result3 {
    public final Exception error;

    public FailureResult(Exception exc) {
        this.error = exc;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof FailureResult) && this.error.equals(((FailureResult) obj).error);
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(error=" + this.error + ")";
    }
}
