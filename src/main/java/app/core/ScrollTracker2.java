/*
 * Listens for RecyclerView scroll-state changes and mirrors them into the owner. When scrolling
 * starts it saves the anchor position; when scrolling stops it restores the anchor and drops any
 * pending moves.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

public final class ScrollTracker2 extends RecyclerScrollListener2 {
    public int savedPosition = -1;
    public boolean scrolling;
    public final ScrollState2 owner;

    public ScrollTracker2(ScrollState2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        owner.scrolling = state != 0;
        boolean wasScrolling = scrolling;
        boolean isScrolling = state != 0;
        scrolling = isScrolling;
        // Only switches between idle and moving act here; a change between dragging and settling,
        // both nonzero, just updates the flags.
        if (wasScrolling != isScrolling) {
            if (isScrolling) {
                savedPosition = owner.anchor.position;
            } else if (savedPosition != -1) {
                owner.restoreAnchor();
                savedPosition = -1;
            }
            // The cast requires pendingMoves to be a LinkedList.
            if (!scrolling && !owner.pendingMoves.isEmpty()) {
                ((LinkedList) owner.pendingMoves).clear();
            }
        }
    }
}
