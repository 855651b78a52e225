/*
 * Pushes the rows of each emitted featured page state into the fragment's grid.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

/** Collector of the featured page state: each state's rows are submitted to the fragment's grid. */
class GridStateCollector(@JvmField val kind: Int, @JvmField val fragment: FeaturedFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a FeaturedState, null included, makes the cast throw.
        fragment.submitRows((value as FeaturedState).rows)
    }
}
