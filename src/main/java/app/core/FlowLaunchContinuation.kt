/*
 * Runs one collection step into a collector, with kind picking the path. Kind 0 relays the step's
 * direct flow through a buffered producer channel, kind 1 applies the step's transform to the
 * stored value, and any other kind collects the step's flow through a ScopedFlowCollector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine as ProducerJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.newCoroutineContext

class FlowLaunchContinuation(private val kind: Int, private val step: ChainStep, private val collector: FlowCollector<Any?>, private var value: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // a capacity of -3 is produced with -2
                val capacity = if (step.capacity == -3) -2 else step.capacity
                val channel = Channel<Any?>(capacity, step.onBufferOverflow)
                // The producer runs in the scope's context merged with the step's context and owns
                // the channel, so whatever it sends is what emitAll reads.
                val producer = ProducerJob(scope.newCoroutineContext(step.context), channel)
                // An ATOMIC start runs the producer body even if the scope is cancelled before it
                // starts.
                producer.start(CoroutineStart.ATOMIC, producer, FetchContinuation(step.direct, 0))
                // This suspends until the producer's channel closes, so the call finishes only
                // after the upstream flow completes.
                collector.emitAll(producer)
            }
            1 -> step.transform.invoke(collector, value)
            else -> {
                // Each collection gets a fresh ActivityGateState.
                step.flow.collect(ScopedFlowCollector(ActivityGateState(), scope, step, collector))
            }
        }
    }
}
