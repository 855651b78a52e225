/*
 * Runs deferred work for the featured grid, branching on kind when run: kind 7 races a pending
 * waiter, and every other kind posts the task onto the grid's queue.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/**
 * Kind 7 is the timeout of an idle wait: the waiter is taken off the grid, and the task runs unless
 * the grid already ran the waiter. Kind 6 posts the arm task on the grid, so it can still be
 * removed from there.
 */
class ChainedTask private constructor(
    private val kind: Int,
    private val grid: TvVerticalGridView,
    private val waiter: Runnable?,
    private val task: Runnable,
) : Runnable {

    constructor(grid: TvVerticalGridView, waiter: IdleWaitListener, task: Runnable, kind: Int) :
        this(kind, grid, waiter, task)

    constructor(fragment: FeaturedFragment, task: DeferredAppendTask, grid: TvVerticalGridView, kind: Int) :
        this(kind, grid, null, task)

    override fun run() {
        when (kind) {
            // If the grid already removed and ran the waiter, remove returns false and the task is
            // skipped, so the task runs at most once.
            7 -> if (grid.pendingViews.remove(waiter)) task.run()
            else -> grid.post(task)
        }
    }
}
