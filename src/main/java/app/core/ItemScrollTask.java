/*
 * Deferred scroll step for one adapter position in a MemoryFocusGridRecyclerView, run once the
 * item may have a laid-out view. Mode 0 hands alignment to the recycler view, passing its focus
 * inset and the item height. Any other mode scrolls down just far enough to bring the item's
 * bottom above the padded, inset bottom edge.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivivia.android.core.ui.tv.widget.MemoryFocusGridRecyclerView;

public final class ItemScrollTask implements Runnable {
    /**
     * 0 selects row alignment; every other value selects the bottom-reveal scroll.
     */
    public final int mode;
    public final LinearLayoutManager layoutManager;
    public final int position;
    public final MemoryFocusGridRecyclerView recyclerView;

    public ItemScrollTask(LinearLayoutManager linearLayoutManager, int position, MemoryFocusGridRecyclerView memoryFocusGridRecyclerView, int mode) {
        this.mode = mode;
        this.layoutManager = linearLayoutManager;
        this.position = position;
        this.recyclerView = memoryFocusGridRecyclerView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MemoryFocusGridRecyclerView memoryFocusGridRecyclerView = this.recyclerView;
                int targetPosition = this.position;
                LinearLayoutManager layoutManager = this.layoutManager;
                // If findViewByPosition returns null for the position, the task does nothing and does not retry.
                View itemView = layoutManager.findViewByPosition(targetPosition);
                if (itemView != null) {
                    // The inset and the item height let the recycler view place the row relative
                    // to its focus area.
                    int focusOffset = memoryFocusGridRecyclerView.computeFocusInset(itemView);
                    memoryFocusGridRecyclerView.alignRowToPosition(targetPosition, focusOffset, itemView.getHeight());
                    return;
                }
                return;
            default:
                MemoryFocusGridRecyclerView memoryFocusGridRecyclerView2 = this.recyclerView;
                int targetPosition2 = this.position;
                LinearLayoutManager layoutManager2 = this.layoutManager;
                View itemView2 = layoutManager2.findViewByPosition(targetPosition2);
                if (itemView2 != null) {
                    // Positive when the item's bottom passes the visible limit: bottom 1100,
                    // height 1000, padding 20 and inset 30 give a limit of 950 and an overflow of
                    // 150.
                    int bottom = itemView2.getBottom() - ((memoryFocusGridRecyclerView2.getHeight() - memoryFocusGridRecyclerView2.getPaddingBottom()) - memoryFocusGridRecyclerView2.computeFocusInset(itemView2));
                    // Scroll the item into view, but never past the remaining scroll range
                    if (bottom > 0) {
                        // Largest possible scroll offset, floored at 0 when content is shorter
                        // than the view.
                        int computeVerticalScrollRange = memoryFocusGridRecyclerView2.computeVerticalScrollRange() - memoryFocusGridRecyclerView2.computeVerticalScrollExtent();
                        if (computeVerticalScrollRange < 0) {
                            computeVerticalScrollRange = 0;
                        }
                        // Distance still scrollable: range 5000 and extent 1000 allow 4000; at
                        // offset 3900 only 100 remains.
                        int computeVerticalScrollOffset = computeVerticalScrollRange - memoryFocusGridRecyclerView2.computeVerticalScrollOffset();
                        if (computeVerticalScrollOffset > 0) {
                            // With overflow 150 and 100 remaining, the scroll is 100.
                            memoryFocusGridRecyclerView2.scrollBy(0, bottom > computeVerticalScrollOffset ? computeVerticalScrollOffset : bottom);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
