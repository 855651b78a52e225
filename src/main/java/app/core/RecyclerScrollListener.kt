/*
 * Reacts only when a RecyclerView comes to rest, runs the idle work only if the check allows it,
 * and logs a skip with the surface name when the check refuses. With Task arguments, a check that
 * answers anything but true, null included, counts as a refusal.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of one list surface: each time the list comes to rest and [idleCheck] agrees,
 * [onIdle] runs. Work is done on idle only, never while the list moves.
 */
class RecyclerScrollListener(
    private val onIdle: Runnable,
    private val surface: String,
    private val idleCheck: () -> Boolean,
) : RecyclerView.OnScrollListener() {
    /** For the merged Java blocks: [onIdle] is run for its effect, [idleCheck] must answer true. */
    constructor(onIdle: Task, surface: String, idleCheck: Task) :
        this(Runnable { onIdle() }, surface, { idleCheck() == true })

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and settling states are ignored, and every return to idle is checked again.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        // A refused check records "idle_work_skip" tagged with the surface and runs nothing.
        if (!idleCheck()) {
            ScrollTracker.instance.recordIfActive("idle_work_skip", "surface=$surface")
            return
        }
        onIdle.run()
    }
}
