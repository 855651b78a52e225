/*
 * Gives position 0 the full span count, so it fills a grid row; every other position takes one
 * span.
 */
package app.core;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanLookup2 extends GridLayoutManager.SpanSizeLookup {
    public final int spanCount;

    public GridSpanLookup2(int i) {
        this.spanCount = i;
    }

    @Override
    public final int getSpanSize(int i) {
        return i == 0 ? this.spanCount : 1;
    }
}
