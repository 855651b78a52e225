/*
 * Subclasses supply getSpanSize, and the base walks every earlier position to place an item, so
 * each call costs time linear in position. With DEFAULT, item n starts at span n % spanCount in
 * group n / spanCount.
 */
package app.core;

import android.util.SparseIntArray;

/**
 * Span-size lookup of the D-pad grid: how many spans the item at a position takes, and from that
 * which span it starts in. Span indices may be memoised per position in spanIndexCache.
 */
public abstract class IntArithmeticBase {

    /** Every item takes one span. */
    public static final IntArithmeticBase DEFAULT = new IntArithmeticBase() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public final SparseIntArray spanIndexCache = new SparseIntArray();
    public boolean cacheEnabled;

    public abstract int getSpanSize(int position);

    /**
     * Lays the items before position out row by row: an item that no longer fits in the current
     * row starts the next one. An item as wide as the grid always starts at span 0.
     */
    public int getSpanIndex(int position, int spanCount) {
        int positionSpanSize = getSpanSize(position);
        // A full-width item can share no row, so the walk is skipped.
        if (positionSpanSize == spanCount) {
            return 0;
        }
        int span = 0;
        for (int i = 0; i < position; i++) {
            int size = getSpanSize(i);
            span += size;
            if (span == spanCount) {
                span = 0;
            } else if (span > spanCount) {
                // The item that overflowed opens a new row, so the running total becomes its own
                // size. With spanCount 3 and sizes 2, 2, 1: after item 0 the span is 2, and item 1
                // brings it to 4, so span becomes 2 and item 2 starts at span 2.
                span = size;
            }
        }
        if (span + positionSpanSize <= spanCount) {
            return span;
        }
        // The item is too wide for what is left of the row, so it wraps to span 0 of the next row.
        return 0;
    }

    /** The row (or column) the item at position falls in, counting from 0. */
    public int getSpanGroupIndex(int position, int spanCount) {
        int span = 0;
        int group = 0;
        int positionSpanSize = getSpanSize(position);
        for (int i = 0; i < position; i++) {
            int size = getSpanSize(i);
            span += size;
            if (span == spanCount) {
                span = 0;
                group++;
            } else if (span > spanCount) {
                span = size;
                group++;
            }
        }
        // Same overflow test as getSpanIndex: with sizes 2, 2, 1 and 3 spans, item 1 does not fit
        // beside item 0 and lands in group 1.
        if (span + positionSpanSize > spanCount) {
            group++;
        }
        return group;
    }

    /** The first span the item at position covers. */
    public int spanIndexFromStart(int position, int spanCount) {
        return getSpanIndex(position, spanCount);
    }

    /** The last span the item at position covers. */
    public int spanIndexFromEnd(int position, int spanCount) {
        // An item of size 2 that starts at span 1 ends at span 2.
        return getSpanIndex(position, spanCount) + getSpanSize(position) - 1;
    }
}
