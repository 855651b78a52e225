/*
 * Wraps a thrown Throwable as a value, so a failure can be returned and inspected instead of
 * propagating.
 */
package app.core;

/** The failed outcome of a guarded call (Kotlin Result.Failure): holds what was thrown. */
public final class Failure2 {
    public final Throwable exception;

    public Failure2(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ')';
    }
}
