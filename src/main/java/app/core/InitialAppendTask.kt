/*
 * A posted Runnable that captures a bind generation, grid, adapter and saved position. When run,
 * it checks that these are still current, restores the selection if it is in range, and logs the
 * outcome.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/**
 * Runs once all deferred rows of a bind are in the adapter: the selection saved before the rebind
 * is restored when that row still exists. A task from an older bind does nothing.
 */
class InitialAppendTask(
    private val generation: Int,
    private val fragment: FeaturedFragment,
    private val grid: TvVerticalGridView,
    private val adapter: GameListAdapter,
    private val savedPosition: Int,
) : Runnable {
    override fun run() {
        if (generation != fragment.bindGeneration || fragment.gridView !== grid) return
        // Position 0 is never restored, and a savedPosition of 5 with 3 items fails the size
        // check. The log below runs either way and reports savedPosition even when it was not
        // applied.
        if (savedPosition > 0 && savedPosition < adapter.items.size && grid.selectedPosition != savedPosition) {
            grid.selectedPosition = savedPosition
        }
        ScrollTracker.instance.logEvent(
            "deferred_inventory",
            "phase=initial_append_done adapter=${adapter.items.size} restored=$savedPosition",
            "featured"
        )
    }
}
