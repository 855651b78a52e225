/*
 * Abstract chain for comparisons on several keys: each compare method returns a ComparisonChain,
 * so calls can be chained, and getResult gives the final int. It holds three shared instances:
 * ACTIVE, an ActiveChain, and LESS and GREATER, ResultChains built with -1 and 1.
 */
package app.core;

import java.util.Comparator;

public abstract class ComparisonChain {
    public static final ActiveChain ACTIVE = new ActiveChain();
    public static final ResultChain LESS = new ResultChain(-1);
    public static final ResultChain GREATER = new ResultChain(1);

    public abstract ComparisonChain compare(int left, int right);

    public abstract ComparisonChain compare(Object left, Object right, Comparator comparator);

    public abstract ComparisonChain compareFalseFirst(boolean left, boolean right);

    public abstract ComparisonChain compareTrueFirst(boolean left, boolean right);

    public abstract int getResult();
}
