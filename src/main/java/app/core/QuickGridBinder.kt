/*
 * Works out the quick-card grid's layout numbers on every read instead of caching them. signature
 * is 0 before any build.
 */
package app.core

import android.widget.FrameLayout
import android.widget.GridLayout
import com.mivivia.android.R

/**
 * The mine quick-card grid: its column count (the grid's own, or defaultColumnCount when the grid
 * sets none), the columns the profile card spans, and the content signature of the last build.
 */
class QuickGridBinder(
    @JvmField val grid: GridLayout,
    @JvmField val profileCard: FrameLayout,
    @JvmField val defaultColumnCount: () -> Int,
) {
    @JvmField
    var signature: Int = 0

    /**
     * A column count of 0 or less counts as unset, and the supplier gives the value instead.
     */
    val columnCount: Int
        get() = if (grid.columnCount > 0) grid.columnCount else defaultColumnCount()

    /** Span of the profile card, kept between 1 and the column count. */
    val profileSpan: Int
        get() = grid.resources.getInteger(R.integer.mine_profile_grid_column_span).coerceIn(1, columnCount)
}
