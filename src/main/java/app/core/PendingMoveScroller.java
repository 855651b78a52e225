/*
 * Tracks a grid's outstanding row moves. The owning GridLayoutController keeps the active scroller
 * in pendingScroller, views are looked up through the owner, and stop detaches this scroller from
 * it.
 */
package app.core;

import android.view.View;

/**
 * Pending focus moves of a grid: the number of row steps still to take (sign gives the
 * direction), consumed as views appear. Staggered grids consume them during layoutChild,
 * others while children are filled in.
 */
public final class PendingMoveScroller {
    public final GridLayoutController owner;
    public final boolean staggered;
    public int pendingMoves;
    /**
     * Starts at -1 until a target position is chosen.
     */
    public int targetPosition = -1;
    public boolean running = true;

    public PendingMoveScroller(GridLayoutController owner, int pendingMoves, boolean staggered) {
        this.owner = owner;
        this.pendingMoves = pendingMoves;
        this.staggered = staggered;
    }

    public View findViewByPosition(int position) {
        return owner.findViewByPosition(position);
    }

    /** Ends the moves: the owner drops this scroller so no further moves are taken. */
    public void stop() {
        running = false;
        // The identity check keeps an old scroller's stop from dropping a newer one that replaced
        // it.
        if (owner.pendingScroller == this) {
            owner.pendingScroller = null;
        }
    }
}
