/*
 * Logs a one-line snapshot of a grid's child count, adapter size and scroll state to the scroll
 * tracker.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView

/** Records the featured grid's state at named setup and append steps, while a scroll trace runs. */
object GridProbe {
    @JvmStatic
    fun record(step: String, grid: RecyclerView, extra: String) {
        // -1 marks a grid that has no adapter.
        val adapterCount = grid.adapter?.itemCount ?: -1
        // The event name is grid_probe_ followed by step; trimEnd drops the trailing space when
        // extra is empty.
        ScrollTracker.instance.recordIfActive(
            "grid_probe_$step",
            "children=${grid.childCount} adapter=$adapterCount scrollState=${grid.scrollState} $extra".trimEnd()
        )
    }
}
