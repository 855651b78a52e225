/*
 * Each value the flow emits goes straight to holder.render, one at a time, on the collecting
 * coroutine.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Renders each controller-connection status into its status views. [variant] records which
 * screen started the collection.
 */
class ParserCollector(@JvmField val holder: MultiStateHolder, @JvmField val variant: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        holder.render(value)
    }
}
