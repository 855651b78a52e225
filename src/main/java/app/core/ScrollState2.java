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
    public int pendingPosition = -1;
    /** The smooth scroller running now, null for none. */
    public Object activeScroller;

    /**
     * Scrolls the grid to position: through the layout manager when there is one, otherwise the
     * recycler view is asked and the position is kept for the layout manager to come.
     */
    public static void scrollToPosition(ScrollState2 state, int position) {
        GridLayoutManager3 layoutManager = state.layoutManager;
        if (layoutManager != null) {
            layoutManager.currentPosition = position;
            state.anchor.moveTo(position, 0);
            layoutManager.refresh();
            return;
        }
        state.pendingPosition = position;
        if (state.recyclerView != null) {
            state.recyclerView.scrollToPosition(position);
        }
    }
}
