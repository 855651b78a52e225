/*
 * Two one-line throw helpers that never return normally; the private constructor keeps the class
 * from being instantiated.
 */
package app.core;

/** Throwing helpers: fail rejects a bad argument, error reports an illegal state. */
public final class Errors {
    private Errors() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }
}
