/*
 * A Runnable with two behaviours chosen by kind; any kind other than 0 runs the view-type probe.
 */
package app.core

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

/**
 * Game library mount step posted on the grid. Kind 0 is the mount wait: it counts the ~16 ms
 * frame it waited and checks again ([GameLibraryFragment.continueMount]). Kind 1 runs after the
 * mount was released and logs the view types of the first cards.
 */
class MountTask(
    @JvmField val fragment: GameLibraryFragment,
    @JvmField val grid: DpadRecyclerView,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 0) {
            // Clears the fragment's pending-task field only if it still points to this task, so a
            // newer task stored there is not lost.
            if (fragment.mountTask === this) fragment.mountTask = null
            fragment.mountWaitedMs += 16L
            fragment.continueMount(grid)
        } else {
            GameLibraryFragment.logViewTypeProbe(grid)
        }
    }
}
