/*
 * A Comparator over plain objects whose reverse2 gives a view with the argument order swapped, and
 * reversing that view gives back the original object instead of a new wrapper.
 */
package app.core;

import java.util.Comparator;

/**
 * A comparator that can give its own reverse.
 */
public abstract class ComparatorBase implements Comparator<Object> {

    /** The ordering that sorts the other way round. */
    public ComparatorBase reverse2() {
        final ComparatorBase forward = this;
        return new ComparatorBase() {
            @Override
            public int compare(Object left, Object right) {
                // Swapping the arguments inverts the sign of every result, ties included, without
                // negating a value.
                return forward.compare(right, left);
            }

            @Override
            public ComparatorBase reverse2() {
                // Reversing twice returns the original comparator itself, so wrappers never pile
                // up.
                return forward;
            }

            @Override
            public String toString() {
                return forward + ".reverse()";
            }
        };
    }
}
