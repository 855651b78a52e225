/*
 * Process-wide prewarm state. inFlight stops a second task from starting for a game that is
 * already queued. The single daemon thread runs tasks in submission order and does not keep the
 * process alive. futures holds each game's submitted task under its id.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Runtime prewarm of installed games, started from the detail page: one task per game at a time. */
object RuntimePrewarmer {
    /** Ids whose prewarm is queued or running; a task removes its id when it ends. */
    @JvmField
    val inFlight: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** One background thread, so prewarms run one after another. */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "runtime-prewarm").apply { isDaemon = true } }

    /**
     * Keyed by game id and concurrent like inFlight, so single puts and removals need no outside
     * locking.
     */
    @JvmField
    val futures: ConcurrentHashMap<String, Future<*>> = ConcurrentHashMap()
}
