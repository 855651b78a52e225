package app.core

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Producer block of a channel-backed flow: collects the upstream [step] into the producer's
 * channel (kind 0) or straight into a collector (any other kind).
 */
class FetchContinuation(private val step: Flow<Any?>, private val kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        // Kind 0 expects a ProducerScope; otherwise value must be a FlowCollector.
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            val producer = value as ProducerScope<Any?>
            step.collect { item -> producer.send(item) }
        } else {
            @Suppress("UNCHECKED_CAST")
            step.collect(value as FlowCollector<Any?>)
        }
    }
}
