/*
 * Assigns grid columns per position, giving header positions the full width and every other item a
 * single column.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvDpadGridView
import com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup

/** Header rows of the game library grid take the full width; each game takes one column. */
class GridSpanSizeLookup(private val grid: TvDpadGridView) : DpadSpanSizeLookup() {
    /**
     * With headerCount 2 and spanCount 4, positions 0 and 1 take 4 spans and the rest take 1; a
     * span count below 1 still gives headers 1.
     */
    override fun getSpanSize(position: Int): Int =
        if (position < grid.headerCount) grid.spanCount.coerceAtLeast(1) else 1
}
