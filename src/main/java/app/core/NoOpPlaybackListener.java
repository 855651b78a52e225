/*
 * Tab listener that takes no action on tab change, focus or bind; the getClass calls only make a
 * null argument throw NullPointerException.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public final class NoOpPlaybackListener implements TabEventListener {
    @Override
    public final void onTabChanged(GridLayoutManager2 grid, int position) {
        grid.getClass();
    }

    @Override
    public final void onTabFocused(GridLayoutManager2 grid) {
        grid.getClass();
    }

    @Override
    public final void onTabBound(GridLayoutManager2 grid, RecyclerView.ViewHolder viewHolder) {
        grid.getClass();
        viewHolder.getClass();
    }
}
