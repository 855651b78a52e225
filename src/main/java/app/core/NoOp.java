/*
 * Marker value for a start button that has no action; INSTANCE is the shared value that callers
 * use.
 */
package app.core;

/** Start button action: nothing to do. Stateless: every instance is equal to every other. */
public final class NoOp {
    public static final NoOp INSTANCE = new NoOp();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof NoOp;
    }

    @Override
    public final int hashCode() {
        // Hashing the class name gives every instance the same hash code, which matches equals.
        return NoOp.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "NoOp";
    }
}
