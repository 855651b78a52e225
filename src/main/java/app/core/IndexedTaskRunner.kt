/*
 * Collects the flow at index into a SuspendingCollector built on channel and index. Whichever
 * runner brings remaining to zero closes the channel, even on failure or cancellation.
 */
package app.core

import java.util.concurrent.atomic.AtomicInteger

suspend fun runIndexedTask(
    processors: Array<out kotlinx.coroutines.flow.Flow<Any?>>,
    index: Int,
    remaining: AtomicInteger,
    channel: kotlinx.coroutines.channels.SendChannel<kotlin.collections.IndexedValue<Any?>>,
) {
    try {
        processors[index].collect(SuspendingCollector(channel, index))
    } finally {
        if (remaining.decrementAndGet() == 0) {
            channel.close()
        }
    }
}
