/*
 * Posted between frames so awaitHeroWarm can poll again, carrying the same grid, adapter, rows,
 * saved position and start generation, with the frame count one higher.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/** One more frame of the hero warm gate poll. */
class HeroWarmGate(
    private val fragment: FeaturedFragment,
    private val grid: TvVerticalGridView,
    private val adapter: GameListAdapter,
    private val rows: List<ItemCallback2>,
    private val savedPos: Int,
    private val genAtStart: Int,
    private val frame: Int,
) : Runnable {
    override fun run() {
        fragment.awaitHeroWarm(grid, adapter, rows, savedPos, genAtStart, frame + 1)
    }
}
