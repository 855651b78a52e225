/*
 * Cheap control-flow exception that aborts a flow collection.
 */
package app.core

import kotlinx.coroutines.CancellationException

/**
 * Thrown by a collector to stop a flow once it has the value it needs; [owner] is the collector
 * that threw it, so the operator that started the collection can tell its own abort from others.
 */
class ReturnSignal(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed") {
    override fun fillInStackTrace(): Throwable {
        // Skipping stack capture keeps every throw cheap and leaves the trace empty.
        stackTrace = emptyArray()
        return this
    }
}
