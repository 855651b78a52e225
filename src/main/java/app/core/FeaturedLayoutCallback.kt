/*
 * Runs one of two grid callbacks for the featured fragment, chosen by the constructor that built
 * it. Both first check that the fragment still shows the grid they were made for, so a callback
 * left over from a replaced grid does nothing.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/**
 * Featured grid callbacks. Built with (grid, fragment) it is the idle callback of the prefetch
 * listener, which picks up a waiting deferred append. Built with (fragment, grid) it is the
 * grid's first-layout listener.
 */
class FeaturedLayoutCallback private constructor(
    private val kind: Int,
    private val fragment: FeaturedFragment,
    private val grid: TvVerticalGridView,
) : Runnable, Task {

    constructor(grid: TvVerticalGridView, fragment: FeaturedFragment) : this(0, fragment, grid)

    constructor(fragment: FeaturedFragment, grid: TvVerticalGridView) : this(1, fragment, grid)

    override fun run() {
        when (kind) {
            0 -> {
                if (fragment.gridView !== grid) return
                HandlerUtil.resumeRequestsDelayed(grid.context, 0L)
                fragment.scheduleDeferredAppend()
            }
            else -> {
                if (fragment.gridView !== grid) return
                // The selected position and bindGeneration are read when the callback runs, not
                // when it was posted.
                fragment.applyFirstLayout(grid.selectedPosition, fragment.bindGeneration)
            }
        }
    }

    /**
     * Returning Unit lets the same object serve as a Task as well as a Runnable.
     */
    override fun invoke(): Any {
        run()
        return Unit
    }
}
