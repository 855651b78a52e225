/*
 * Scroll listener that, once the grid settles, schedules a task 400 ms later, but only while the
 * fragment's bind generation still matches the one captured at creation. When that happens it
 * detaches itself, clears the fragment's heroDecoration if that still points here, and replaces
 * any pending post of the same task.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

public final class ScrollStopListener extends RecyclerScrollListener2 {
    public final TvVerticalGridView gridView;
    public final Runnable request;
    public final int sequence;
    public final FeaturedFragment target;

    public ScrollStopListener(int i, FeaturedFragment featuredFragment, TvVerticalGridView gridView, Runnable task) {
        this.sequence = i;
        this.target = featuredFragment;
        this.gridView = gridView;
        this.request = task;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 0 is SCROLL_STATE_IDLE. On a stale generation the listener stays attached but does
        // nothing.
        if (i != 0 || this.sequence != this.target.bindGeneration) {
            return;
        }
        TvVerticalGridView gridView = this.gridView;
        gridView.removeOnScrollListener(this);
        FeaturedFragment featuredFragment = this.target;
        if (featuredFragment.heroDecoration == this) {
            featuredFragment.heroDecoration = null;
        }
        Runnable task = this.request;
        gridView.removeCallbacks(task);
        gridView.postDelayed(task, 400L);
    }
}
