/*
 * Decides whether a TV grid is fully idle. All three must hold: RecyclerView scroll state 0
 * (idle), the shared scroll-busy flag clear, and no smooth focus move pending on the grid.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/**
 * Whether [grid] is really at rest: not scrolling, not scroll-busy and with no smooth focus move
 * pending.
 */
class GridIdleCheck(private val grid: TvVerticalGridView, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean =
        grid.scrollState == 0 && !PerfUtils.scrollBusy && !grid.smoothFocusPending
}
