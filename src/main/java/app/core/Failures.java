/*
 * Static helpers that only throw, for places that must fail with a particular exception type.
 */
package app.core;

/** Failures raised by generated view-binding code. */
public final class Failures {
    /**
     * Always throws and never returns normally.
     */
    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }

    /** A Kotlin when over an enum met a value it has no branch for. */
    public static void noWhenBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
