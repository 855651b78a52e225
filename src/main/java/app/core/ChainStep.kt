/*
 * Runs a transform over every value of an upstream flow and is itself a flow. The direct flow and
 * both collect paths hand this step and a collector to FlowLaunchContinuation, with a kind chosen
 * by the path. Each collection opens its own coroutineScope, so it returns only after all work
 * launched for it has finished or been cancelled.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * transformLatest over [flow]: each upstream value cancels the [transform] still running for the
 * previous one. A capacity of -3 (no buffer asked for) and an empty context collect directly;
 * otherwise the values pass through a producer channel of that capacity, run in [context].
 */
class ChainStep(
    @JvmField val transform: ChainContinuation,
    @JvmField val flow: Flow<Any?>,
    @JvmField val context: CoroutineContext = EmptyCoroutineContext,
    @JvmField val capacity: Int = -3,
    @JvmField val onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : Flow<Any?> {

    /** The direct collection, which the producer channel collects from. */
    @JvmField
    val direct: Flow<Any?> = flow {
        // The flow builder's collector is captured here because inside coroutineScope, this refers
        // to the scope.
        val downstream = this
        coroutineScope { FlowLaunchContinuation(2, this@ChainStep, downstream, null).invoke(this) }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Example: the default arguments give capacity -3 and the empty context, so kind 2 runs;
        // any other capacity or context picks kind 0.
        val kind = if (capacity == -3 && context === EmptyCoroutineContext) 2 else 0
        coroutineScope { FlowLaunchContinuation(kind, this@ChainStep, collector, null).invoke(this) }
    }
}
