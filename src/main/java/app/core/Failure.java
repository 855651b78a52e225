/*
 * Result3 case wrapping one Exception. Two Failures are equal when their errors are equal, and the
 * hash is the error's own, so error must be non-null.
 */
package app.core;

public final class Failure extends Result3 {
    public final Exception error;

    public Failure(Exception error) {
        this.error = error;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Failure && this.error.equals(((Failure) o).error)) return true;
        return false;
    }

    public int hashCode() {
        return this.error.hashCode();
    }

    public String toString() {
        return "Failure(error=" + this.error + ')';
    }
}
