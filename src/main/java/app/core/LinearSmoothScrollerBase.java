/*
 * A LinearSmoothScroller base for the grid that keeps the grid's PivotSearcher for subclasses and
 * records whether abort ended the scroll.
 */
package app.core;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Smooth scroller of a dpad grid: a LinearSmoothScroller that knows the grid's pivot searcher
 * and whether it was aborted (stopped by abort before reaching its target).
 */
public abstract class LinearSmoothScrollerBase extends LinearSmoothScroller {
    public final PivotSearcher pivotSearcher;
    public boolean aborted;

    protected LinearSmoothScrollerBase(RecyclerView recyclerView, PivotSearcher pivotSearcher) {
        // Only the RecyclerView's context is kept; the view itself is not stored.
        super(recyclerView.getContext());
        this.pivotSearcher = pivotSearcher;
    }

    /** Stops the scroll where it is; onStop then sees aborted set. */
    public void abort() {
        // The flag is set before stop, so the onStop callback that stop triggers already sees it.
        aborted = true;
        stop();
    }
}
