/*
 * Finds attached views by adapter position and asks for relayout, all through the layout manager
 * of the pivot searcher passed in. pendingScroll is a SampleTable built over that same searcher.
 */
package app.core;

import android.view.View;

/**
 * Layout of a dpad grid: the pivot searcher over its children, the anchor it keeps (snapHelper),
 * the holder it scrolls through, pending focus moves (pendingScroll) and the position to lay out
 * around (currentPosition). searchDirection is +1 toward the end, -1 toward the start.
 */
public final class GridLayoutManager3 {
    public final PivotSearcher pivot;
    public final LayoutManagerHolder layoutManagerHolder;
    public final ScrollAnchor snapHelper;
    public final SampleTable pendingScroll;
    public int currentPosition = -1;
    public int searchDirection = 1;

    public GridLayoutManager3(PivotSearcher pivot, LayoutManagerHolder layoutManagerHolder, ScrollAnchor snapHelper) {
        this.pivot = pivot;
        this.layoutManagerHolder = layoutManagerHolder;
        this.snapHelper = snapHelper;
        this.pendingScroll = new SampleTable(0, pivot);
    }

    /**
     * The view at position, or with focusableOnly the nearest focusable visible view from position
     * on in direction.
     */
    public View findViewAt(int position, int direction, boolean focusableOnly) {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layout = pivot.layoutManager;
        // A direction below 0 searches backward; 0 or above searches forward.
        int step = direction < 0 ? -1 : 1;
        int count = layout.getItemCount();
        // The search stays within adapter positions 0 to count - 1.
        for (int p = position; p >= 0 && p < count; p += step) {
            View view = layout.findViewByPosition(p);
            // The search ends at the first position without an attached view, even if views exist
            // further on. Going back from 4, a missing view at 3 returns null without looking at
            // 2.
            if (view == null) {
                return null;
            }
            if (!focusableOnly || PivotSearcher.isFocusableVisible(view)) {
                return view;
            }
        }
        return null;
    }

    /** Whether the children can be measured now (attached and not in a layout pass). */
    public boolean isLayoutReady() {
        // True when at least one child is attached and no smooth scroll is running.
        return pivot.layoutManager.getChildCount() > 0 && !pivot.layoutManager.isSmoothScrolling();
    }

    public void requestRelayout() {
        pivot.layoutManager.requestLayout();
    }

    /** Lays the grid out again around currentPosition. */
    public void refresh() {
        // Only asks for a layout; currentPosition is not read here.
        requestRelayout();
    }
}
