/*
 * Mutable state shared by the parts of a dpad grid. scrollToPosition takes one of two routes
 * depending on whether a layout manager exists. restoreAnchor only marks the anchor and asks for a
 * relayout. The scroll fields (activeScroller, smoother, scrolling, pendingMoves) describe a
 * scroll that is in progress.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll state of a dpad grid: its layout manager (null until one is set), the recycler view,
 * the pivot anchor, whether a layout pass is running, and a position still to scroll to once a
 * layout manager exists (-1 for none).
 */
public final class ScrollState2 {
    public GridLayoutManager3 layoutManager;
    public RecyclerView recyclerView;
    public final ScrollAnchor anchor = new ScrollAnchor();
    public boolean inLayout;
    /**
     * Set only by scrollToPosition when no layout manager is present; -1 means nothing is waiting.
     */
    public int pendingPosition = -1;
    /** The smooth scroller running now, null for none. */
    public Object activeScroller;
    /** Keeps the pivot child aligned; set with the layout manager. */
    public SnapHelper snapHelper;
    /** Marks a running smooth scroll. */
    public final Smoother smoother = new Smoother();
    /** Whether the recycler view is scrolling (any state but idle); kept by ScrollTracker2. */
    public boolean scrolling;
    /** D-pad moves queued while a scroll runs; dropped once the grid is idle again. */
    public final java.util.LinkedList<Object> pendingMoves = new java.util.LinkedList<>();

    /**
     * After a scroll the grid did on its own (a drag or fling), the pivot is aligned again: the
     * anchor is marked pending and the layout manager lays out to it.
     */
    public void restoreAnchor() {
        anchor.pending = true;
        if (layoutManager != null) {
            // Without a layout manager only the pending mark is set, and no relayout is requested.
            layoutManager.requestRelayout();
        }
    }

    /**
     * Scrolls the grid to position: through the layout manager when there is one, otherwise the
     * recycler view is asked and the position is kept for the layout manager to come.
     */
    public static void scrollToPosition(ScrollState2 state, int position) {
        GridLayoutManager3 layoutManager = state.layoutManager;
        if (layoutManager != null) {
            layoutManager.currentPosition = position;
            // Offset 0 puts the target on the alignment line itself. moveTo's change flag is
            // ignored here, so refresh runs even when nothing changed.
            state.anchor.moveTo(position, 0);
            layoutManager.refresh();
            return;
        }
        state.pendingPosition = position;
        if (state.recyclerView != null) {
            // Without a recycler view the position is only stored in pendingPosition.
            state.recyclerView.scrollToPosition(position);
        }
    }
}
