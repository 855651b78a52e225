/*
 * Gives the D-pad recycler view a snapshot of its layout setup, plus helpers to recompute item
 * spacing and redraw its children.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

/**
 * The app's name for the D-pad grid: a {@link DpadRecyclerView}.
 */
public class GridLayoutManager2 extends DpadRecyclerView {

    public GridLayoutManager2(Context context) {
        super(context);
    }

    public GridLayoutManager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child, visibility and span lookups over this grid, with the orientation, span count and
     * reverse order its layout manager has now.
     */
    public PivotSearcher getLayoutInfo() {
        // A new config and searcher are built on every call, so they hold the values of this
        // moment. Without a layout manager the config keeps its defaults and the searcher gets
        // null.
        com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager layoutManager = getPivotLayoutManager();
        PivotConfig config = new PivotConfig();
        if (layoutManager != null) {
            config.orientation = layoutManager.getOrientation();
            config.spanCount = layoutManager.getSpanCount();
            config.reverseLayout = layoutManager.getReverseLayout();
        }
        PivotSearcher searcher = new PivotSearcher(layoutManager, config);
        searcher.recyclerView = this;
        return searcher;
    }

    /** The items changed: their spacing depends on the item count (last row), so it is worked out again. */
    public void onDataChanged() {
        // invalidateItemDecorations asks every decoration for its offsets again and requests a
        // layout.
        invalidateItemDecorations();
    }

    /** Redraws every attached child (their transforms or decorations changed). */
    public void refreshChildren() {
        // Each child is invalidated and then the grid itself, so all of them redraw in the next
        // frame.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
        invalidate();
    }
}
