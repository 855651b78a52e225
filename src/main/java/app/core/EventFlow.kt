/*
 * Wraps a shared flow so producers emit without suspending and collectors subscribe through
 * collect.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Hot stream of network events (a changed LAN address, a lost or regained network). Events are
 * delivered to the collectors active when they are emitted; up to 16 wait for slow collectors,
 * after that [emit] reports false.
 */
class EventFlow {
    /**
     * Replay 0 means a new collector sees only later events; with no collector at all, tryEmit
     * drops the event and still reports true.
     */
    private val events = MutableSharedFlow<Any?>(0, 16)

    /** Hands [event] to the active collectors; false when the buffer is full. */
    fun emit(event: Any?): Boolean = events.tryEmit(event)

    /** Delivers every later event to [collector]; returns only by cancellation. */
    suspend fun collect(collector: FlowCollector<Any?>): Nothing = events.collect(collector)
}
