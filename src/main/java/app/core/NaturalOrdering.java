/*
 * A comparator with two shared instances: kind 0 orders Comparables naturally, and any other kind
 * reverses that order. reverse2 switches between the two instances.
 */
package app.core;

import java.io.Serializable;

public final class NaturalOrdering extends ComparatorBase implements Serializable {
    public static final NaturalOrdering NATURAL = new NaturalOrdering(0);
    public static final NaturalOrdering REVERSE = new NaturalOrdering(1);
    public final int kind;

    public NaturalOrdering(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final ComparatorBase reverse2() {
        switch (kind) {
            case 0:
                return REVERSE;
            default:
                return NATURAL;
        }
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (kind) {
            case 0: {
                Comparable leftComp = (Comparable) left;
                Comparable rightComp = (Comparable) right;
                // Both arguments are null-checked, so a null on either side throws
                // NullPointerException.
                leftComp.getClass();
                rightComp.getClass();
                return leftComp.compareTo(rightComp);
            }
            default: {
                Comparable leftComp = (Comparable) left;
                Comparable rightComp = (Comparable) right;
                // Only the left argument is null-checked here. Identical references return 0
                // without calling compareTo; otherwise the arguments swap, so compare(1, 2)
                // returns 2.compareTo(1), a positive value.
                leftComp.getClass();
                return (leftComp == rightComp) ? 0 : rightComp.compareTo(leftComp);
            }
        }
    }

    public final String toString() {
        switch (kind) {
            case 0:
                return "Ordering.natural()";
            default:
                return "Ordering.natural().reverse()";
        }
    }
}
