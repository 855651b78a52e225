/*
 * Gives each grid position its span from the host grid view's focusThreshold and spanCount.
 */
package app.core;

import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;

/**
 * spanSize 계산 — focusThreshold 미만 위치는 spanCount, 이후는 1.
 */
public final class GridSpanLookup extends IntArithmeticBase {
    public final TvDpadGridView gridView;

    public GridSpanLookup(final TvDpadGridView gridView) {
        super();
        this.gridView = gridView;
    }

    @Override public final int getSpanSize(int position) {
        final TvDpadGridView host = this.gridView;
        // For example, with focusThreshold 2 and spanCount 4, positions 0 and 1 span 4, and
        // position 2 onward spans 1.
        if (position < host.focusThreshold) {
            return host.spanCount;
        } else {
            return 1;
        }
    }
}
