/*
 * Scroll listener with two roles chosen by mode. In mode 1 it follows the scroll states of a
 * TvVerticalGridView: a drag sets pendingFocus and clears pendingRow, and while pendingFocus is
 * set, settling or idle calls syncUserScroll. In mode 0 it recomputes an ExpandableView's
 * scrollbars on each scroll: which bars are needed, their thumb size and position, and the visible
 * state. Any other mode does nothing in either callback.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener
{
    public final int mode;
    public final Object obj;
    
    public ScrollStateListener(final int mode, final Object obj) {
        super();
        this.mode = mode;
        this.obj = obj;
    }
    
    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
        switch (this.mode) {
            case 1: {
                final TvVerticalGridView tvVerticalGridView = (TvVerticalGridView)this.obj;
                // n is a RecyclerView scroll state: 0 is idle, 1 dragging and 2 settling.
                switch (n) {
                    case 2: {
                        // Settling syncs but keeps pendingFocus set, so idle syncs once more and
                        // only then clears it.
                        if (tvVerticalGridView.pendingFocus) {
                            TvVerticalGridView.syncUserScroll(tvVerticalGridView);
                            return;
                        }
                        break;
                    }
                    case 1: {
                        tvVerticalGridView.pendingFocus = true;
                        // -1 marks that no row is pending.
                        tvVerticalGridView.pendingRow = -1;
                        break;
                    }
                    case 0: {
                        if (tvVerticalGridView.pendingFocus) {
                            TvVerticalGridView.syncUserScroll(tvVerticalGridView);
                            tvVerticalGridView.pendingFocus = false;
                        }
                        break;
                    }
                }
            }
            // Mode 1 falls through into default, which does nothing.
            default: {}
        }
    }
    
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
        switch (this.mode) {
            default: {
                return;
            }
            case 0: {
                final ExpandableView obj = (ExpandableView)this.obj;
                final int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                final int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                final int a = obj.minScrollRange;
                final int computeVerticalScrollRange = obj.recyclerView.computeVerticalScrollRange();
                final int r = obj.viewHeight;
                // A bar is needed only when the content is longer than the view and the view is at
                // least minScrollRange long. For example, range 3000, height 1000 and minimum 200
                // need a bar.
                obj.needVerticalBar = (computeVerticalScrollRange - r > 0 && r >= a);
                final int computeHorizontalScrollRange = obj.recyclerView.computeHorizontalScrollRange();
                final int q = obj.viewWidth;
                obj.needHorizontalBar = (computeHorizontalScrollRange - q > 0 && q >= a);
                final boolean t = obj.needVerticalBar;
                if (t || obj.needHorizontalBar) {
                    if (t) {
                        // The thumb center is (offset + r / 2) * r / range. For example, offset
                        // 500, r 1000 and range 4000 give 1000 * 1000 / 4000 = 250, and the thumb
                        // height is min(1000, 1000 * 1000 / 4000) = 250.
                        obj.verticalThumbCenter = (int)((computeVerticalScrollOffset + r / 2.0f) * r / computeVerticalScrollRange);
                        obj.verticalThumbHeight = Math.min(r, r * r / computeVerticalScrollRange);
                    }
                    if (obj.needHorizontalBar) {
                        obj.horizontalThumbCenter = (int)((computeHorizontalScrollOffset + q / 2.0f) * q / computeHorizontalScrollRange);
                        obj.horizontalThumbWidth = Math.min(q, q * q / computeHorizontalScrollRange);
                    }
                    final int v = obj.state;
                    // Only states 0 and 1 are switched to 1; any other state is left as it is.
                    if (v == 0 || v == 1) {
                        obj.setState(1);
                    }
                }
                else {
                    // With no bar needed, the state drops to 0, and setState is skipped when the
                    // state is already 0.
                    if (obj.state == 0) {
                        return;
                    }
                    obj.setState(0);
                }
            }
        }
    }
}
