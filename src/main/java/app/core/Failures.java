package app.core;

/** Failures raised by generated view-binding code. */
public final class Failures {
    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }
}
