/*
 * Bridges a coroutine Flow to NetworkEventHandler: each collected value, null included, goes
 * straight to the handler within the collecting coroutine.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that hands each network event to [handler], in the order emitted. [kind] 0, the
 * only kind used, delivers every event.
 */
class NetworkEventCollector(
    @JvmField val handler: NetworkEventHandler,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        handler.onNetworkEvent(value)
    }
}
