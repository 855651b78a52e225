package app.core

import java.util.concurrent.atomic.AtomicInteger

suspend fun runIndexedTask(
    processors: Array<out ResultProcessor>,
    index: Int,
    remaining: AtomicInteger,
    channel: Channel3<IndexedValue2<Any?>>,
) {
    try {
        processors[index].process(SuspendingCollector(channel, index))
    } finally {
        // Whichever task finishes last, normally or by throwing, closes the shared channel.
        if (remaining.decrementAndGet() == 0) {
            ActivityUtils.closeChannel(channel)
        }
    }
}
