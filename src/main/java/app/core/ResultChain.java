/*
 * Final state of a comparison chain: once the result is fixed, every further compare returns this
 * same object unchanged.
 */
package app.core;

import java.util.Comparator;

/**
 * A comparison chain whose result is settled: later compares are skipped and the result stays.
 */
public final class ResultChain extends ComparisonChain {
    public final int result;

    public ResultChain(int result) {
        this.result = result;
    }

    @Override
    public final ComparisonChain compare(int left, int right) {
        // A chain settled at -1 by its first unequal pair still reports -1 after any number of
        // later compares.
        return this;
    }

    @Override
    public final ComparisonChain compare(Object left, Object right, Comparator comparator) {
        return this;
    }

    @Override
    public final ComparisonChain compareFalseFirst(boolean left, boolean right) {
        return this;
    }

    @Override
    public final ComparisonChain compareTrueFirst(boolean left, boolean right) {
        return this;
    }

    @Override
    public final int getResult() {
        return result;
    }
}
