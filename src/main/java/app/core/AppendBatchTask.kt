/*
 * Runs as a Task that drains rows from a fragment's deferred list into a grid adapter, a bounded
 * number per run.
 */
package app.core

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/** Moves the next [batch] deferred rows of [fragment] into [adapter], in order. */
class AppendBatchTask(
    private val batch: Int,
    private val kind: Int,
    private val grid: TvVerticalGridView,
    private val adapter: GameListAdapter,
    private val fragment: FeaturedFragment,
) : Task {
    override fun invoke(): Any {
        var left = batch
        // Stops after batch rows or when the list is empty, and removing index 0 keeps the order.
        // For example, batch 3 with 5 deferred rows adds the first three and leaves two.
        while (left > 0 && fragment.deferredRows.isNotEmpty()) {
            adapter.add(fragment.deferredRows.removeAt(0))
            left--
        }
        return Unit
    }
}
