/*
 * Two static methods that always throw, one with a message and one without. The private
 * constructor keeps instances out.
 */
package app.core;

/** Throws the exceptions of the collection views, kept out of line at their call sites. */
public final class ThrowHelper {
    private ThrowHelper() {
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }
}
