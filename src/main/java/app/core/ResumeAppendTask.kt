/*
 * Posted runnable that appends one more deferred row.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/** Continues the deferred append chain with the next single-row pass. */
class ResumeAppendTask(
    private val grid: TvVerticalGridView,
    private val fragment: FeaturedFragment,
    private val requireIdle: Boolean,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // A replaced grid means this post is stale, so it does nothing instead of appending to the
        // new grid.
        if (fragment.gridView !== grid) return
        fragment.appendDeferredRows(1, requireIdle, true)
    }
}
