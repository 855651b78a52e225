/*
 * A posted task that scrolls so the focused row sits in the middle of the grid's viewport. It
 * first clears its own pending slot on the grid. It does nothing while the system owns focus
 * scrolling, while row centring is off, while a position is pending, or while focus is on a header
 * item.
 */
package app.core;

import android.view.View;

import com.mivivia.android.core.ui.tv.widget.MemoryFocusGridRecyclerView;

/**
 * Frame callback of MemoryFocusGridRecyclerView (kind 2): centres the row of the focused item in
 * the grid's viewport, jumping when smooth is false.
 */
public final class RowAlignTask implements Runnable {
    /** Lower bound handed to ScrollTask for the smooth-scroll duration formula. */
    public static final int MIN_DURATION_BASE = 60;

    public final int kind;
    public final MemoryFocusGridRecyclerView grid;
    public final boolean smooth;

    public RowAlignTask(int kind, MemoryFocusGridRecyclerView grid, boolean smooth) {
        this.kind = kind;
        this.grid = grid;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        // Only kind 2 has a handler; any other kind throws rather than silently doing nothing.
        if (kind != 2) {
            throw new IllegalStateException("RowAlignTask kind " + kind + " has no handler");
        }
        MemoryFocusGridRecyclerView grid = this.grid;
        // The slot is cleared only if it still points to this task, so a newer task posted
        // meanwhile stays registered.
        if (grid.pendingRowAlign == this) {
            grid.pendingRowAlign = null;
        }
        if (grid.delegateFocusScrollToSystem || !grid.rowFocusCenterEnabled_ || grid.pendingPosition != -1) {
            return;
        }
        View focused = grid.getFocusedChild();
        if (focused == null || focused.getHeight() <= 0) {
            return;
        }
        // Header items are left where the system put them.
        if (ViewUtils.adapterPositionOf(focused) < grid.headerItemCount) {
            return;
        }
        int viewport = grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom();
        if (viewport <= 0) {
            return;
        }
        // Example: height 1000 with padding 50 top and bottom gives a viewport of 900; a 300-high
        // row wants its top at 50 + (900 - 300) / 2 = 350, so a row whose top is at 500 gives dy
        // 150.
        int desiredTop = grid.getPaddingTop() + (viewport - focused.getHeight()) / 2;
        int dy = focused.getTop() - desiredTop;
        if (dy != 0) {
            // The third argument is the inverse of smooth, so smooth false asks for an immediate
            // jump.
            grid.scrollRowToCenter(dy, MIN_DURATION_BASE, !smooth);
        }
    }
}
