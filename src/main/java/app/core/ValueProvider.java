/*
 * Adds get to Task; an implementer writes only invoke, and get delegates to it.
 */
package app.core;

/** A () -> Any? block read as a value supplier. */
public interface ValueProvider extends Task {
    /** The current value (same as invoke()). */
    default Object get() {
        return invoke();
    }
}
