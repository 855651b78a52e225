/*
 * A runnable that, after a scroll ends, moves focus onto the list item at a stored adapter
 * position.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted by a TvSmoothScroller when it stops (kind 3): once the list has settled, the item at
 * position takes focus, so D-pad focus follows the scroll.
 */
public final class PostedAction implements Runnable {
    public final int position;
    public final int kind;
    public final TvSmoothScroller scroller;

    public PostedAction(int position, int kind, TvSmoothScroller scroller) {
        this.position = position;
        this.kind = kind;
        this.scroller = scroller;
    }

    @Override
    public void run() {
        RecyclerView.LayoutManager layoutManager = scroller.tvView.getLayoutManager();
        // A negative position has no item, and without a layout manager no view can be looked up.
        if (layoutManager == null || position < 0) {
            return;
        }
        View target = layoutManager.findViewByPosition(position);
        // findViewByPosition returns null when the item is not laid out; an item that already has
        // focus is left as it is.
        if (target != null && !target.hasFocus()) {
            target.requestFocus();
        }
    }
}
