/*
 * Lets the timeout be created after this waiter and still be cancelled by it, because timeoutRef
 * is a shared mutable reference. Whichever caller removes the waiter from pendingViews first is
 * the one that runs the task.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView
import kotlin.jvm.internal.Ref

/**
 * Waiter left on the grid while a smooth focus move settles. When the grid drains its waiters,
 * the waiter leaves the grid, the timeout in [timeoutRef] is cancelled and [task] runs.
 */
class IdleWaitListener(
    private val grid: TvVerticalGridView,
    private val timeoutRef: Ref.ObjectRef<Runnable>,
    private val task: Runnable,
    private val fragment: FeaturedFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Taken off the grid first, so the drain and the timeout run the task only once.
        if (!grid.pendingViews.remove(this)) return
        // A null element means no timeout was set, so there is nothing to cancel.
        timeoutRef.element?.let { fragment.scheduler.cancel(it) }
        task.run()
    }
}
