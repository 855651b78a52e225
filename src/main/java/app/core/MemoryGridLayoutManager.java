/*
 * Extends GridLayoutManager only to guard the span count and to filter the view returned when a
 * focus search fails. The RecyclerView it is given is used just to check whether that view is one
 * of its own children.
 */
package app.core;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical grid for D-pad lists that remember their focused item. When the grid cannot find a
 * next item in the pressed direction it reports none, so focus stays on the current item instead
 * of jumping to an unrelated view.
 */
public final class MemoryGridLayoutManager extends GridLayoutManager {
    public final RecyclerView recyclerView;

    public MemoryGridLayoutManager(RecyclerView recyclerView, Context context, int spanCount) {
        // GridLayoutManager rejects a span count below one, so 0 or a negative count is clamped to
        // a single column.
        super(context, Math.max(1, spanCount));
        this.recyclerView = recyclerView;
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View next = super.onFocusSearchFailed(focused, direction, recycler, state);
        // A candidate that is not a direct child of this grid, where indexOfChild gives -1, is
        // replaced by null just like a missing one.
        return next != null && recyclerView.indexOfChild(next) >= 0 ? next : null;
    }
}
