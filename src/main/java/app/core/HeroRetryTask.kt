/*
 * Posted retry that calls syncHeroWhenBound with one fewer retry, unless the fragment has since
 * swapped in a different grid.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/** Tries the hero background sync again, with one retry fewer. */
class HeroRetryTask(
    private val fragment: FeaturedFragment,
    private val grid: TvVerticalGridView,
    private val retries: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (fragment.gridView !== grid) return
        fragment.syncHeroWhenBound(grid, retries - 1)
    }
}
