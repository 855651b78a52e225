/*
 * An abstract placement grid. Subclasses implement filling and the edge queries; this class keeps
 * the row count, one IntRingBuffer per row, and the placed and start indices. isAppendOverLimit
 * and isPrependOverLimit use firstIndex, lastIndex and reversed to choose which placed item bounds
 * the edge that matters, then compare that edge with the limit widened by spacing. setRowCount
 * must run before locations is used, because locations stays null until then.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Places items in rows along a main axis, filling forward (append) and backward (prepend) until
 * a limit edge is passed. firstIndex..lastIndex are the items placed now (-1 for none);
 * startIndex is where a fill starts when nothing is placed (-1 for unset). With reversed the
 * main axis runs from high edges to low ones; spacing lies between neighbouring items.
 */
public abstract class RowGrid {
    public GridProvider provider;
    public boolean reversed;
    public int spacing;
    public int rowCount;
    public int firstIndex = -1;
    public int lastIndex = -1;
    public int startIndex = -1;
    /** Scratch slot the provider creates an item into. */
    public final Object[] itemHolder = new Object[1];
    /** Per row, the start/end index pairs getLayoutInfos hands out. */
    public IntRingBuffer[] locations;

    /**
     * Zero or negative counts throw. Setting the same count again changes nothing, so the existing
     * per-row buffers survive; a new count replaces every buffer and drops all recorded ranges.
     */
    public final void setRowCount(int count) {
        if (count <= 0) {
            throw new IllegalArgumentException();
        }
        if (this.rowCount == count) {
            return;
        }
        this.rowCount = count;
        this.locations = new IntRingBuffer[count];
        for (int i = 0; i < count; i++) {
            this.locations[i] = new IntRingBuffer();
        }
    }

    /** Asks registry to prefetch the items a scroll by delta beyond fromLimit would bring in. */
    public abstract void collectAdjacentPrefetch(int fromLimit, int delta, RecyclerView.LayoutManager.LayoutPrefetchRegistry prefetch);

    /** The lowest edge of the rows at index; indices, if given, gets the row and index. */
    public abstract int getEndAfterPadding(boolean preferLarge, int index, int[] indices);

    /** The highest edge of the rows at index; indices, if given, gets the row and index. */
    public abstract int getStartAfterPadding(boolean preferLarge, int index, int[] indices);

    /** Per row, the index ranges of the items between startPosition and endPosition. */
    public abstract IntRingBuffer[] getLayoutInfos(int startPosition, int endPosition);

    /** Places items before the first one until targetEnd is passed (one only if immediate). */
    public abstract boolean fillBackward(int targetEnd, boolean immediate);

    /** Places items after the last one until targetEnd is passed (one only if immediate). */
    public abstract boolean fillForward(int targetEnd, boolean immediate);

    /** The rows the item at index lies in. */
    public abstract RowLocation getRangeHelper(int index);

    /** The lowest edge of the placed items. */
    private int lowestEdge() {
        // In normal order the first item bounds the low edge; when reversed the last item does,
        // because the main axis runs the other way.
        return getEndAfterPadding(true, reversed ? lastIndex : firstIndex, null);
    }

    /** The highest edge of the placed items. */
    private int highestEdge() {
        return getStartAfterPadding(false, reversed ? firstIndex : lastIndex, null);
    }

    /**
     * Whether the placed items already reach past limit on the append side (less spacing), so
     * no more need appending. Nothing placed never is.
     */
    public final boolean isAppendOverLimit(int limit) {
        // Returning early also keeps the edge queries from being called with index -1.
        if (lastIndex < 0) {
            return false;
        }
        // Example, not reversed, spacing 8, limit 1000: a highest edge of 995 gives 995 >= 992, so
        // appending can stop; an edge of 990 cannot.
        return reversed ? lowestEdge() <= limit + spacing : highestEdge() >= limit - spacing;
    }

    /**
     * Whether the placed items already reach past limit on the prepend side (less spacing), so
     * no more need prepending. Nothing placed never is.
     */
    public final boolean isPrependOverLimit(int limit) {
        if (lastIndex < 0) {
            return false;
        }
        // This mirrors append. Example, not reversed, limit 0, spacing 8: a lowest edge of 5 gives
        // 5 <= 8, so prepending can stop.
        return reversed ? highestEdge() >= limit - spacing : lowestEdge() <= limit + spacing;
    }
}
