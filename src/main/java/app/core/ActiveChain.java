/*
 * The state of a comparison chain before any compare has differed. Each compare turns the sign of
 * its raw result into the next state, and getResult is 0 because everything so far was equal.
 */
package app.core;

import java.util.Comparator;

/**
 * A comparison chain with no difference found yet: each compare either stays active or settles on
 * LESS or GREATER.
 */
public final class ActiveChain extends ComparisonChain {

    public final ComparisonChain classify(int result) {
        if (result < 0) {
            return LESS;
        }
        if (result > 0) {
            return GREATER;
        }
        return ACTIVE;
    }

    @Override
    public final ComparisonChain compare(int left, int right) {
        // Integer.compare avoids the overflow of subtraction: MIN_VALUE against 1 still gives a
        // negative result.
        return classify(Integer.compare(left, right));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ComparisonChain compare(Object left, Object right, Comparator comparator) {
        return classify(comparator.compare(left, right));
    }

    @Override
    public final ComparisonChain compareFalseFirst(boolean left, boolean right) {
        return classify(Boolean.compare(left, right));
    }

    @Override
    public final ComparisonChain compareTrueFirst(boolean left, boolean right) {
        // The arguments are swapped: left true and right false gives Boolean.compare(false, true)
        // = -1, so LESS puts true first.
        return classify(Boolean.compare(right, left));
    }

    @Override
    public final int getResult() {
        return 0;
    }
}
