/*
 * Drives one duration session: the coordinator's keep-alive loop, then its heartbeat loop, and
 * finally stops the billing service if this key is still the coordinator's sessionId.
 */
package app.core

import android.util.Log
import java.util.concurrent.CancellationException

class GameDurationSession(
    private val manager: GameDurationCoordinator,
    private val sessionKey: String,
    private val generation: Int
) {
    suspend fun run() {
        try {
            manager.keepAliveLoop(sessionKey, 30_000L)
            // Skips heartbeats when a different generation or session key has become current in
            // the meantime.
            if (generation != manager.requestCounter.get() || manager.sessionId != sessionKey) return
            GameDurationCoordinator.runHeartbeatLoop(manager, sessionKey)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates.
            throw e
        } catch (e: Exception) {
            Log.w("GameDurationCoord", "session loop ended unexpectedly: ${e.message}", e)
        } finally {
            // Only the session that is still current may clear the shared state.
            if (manager.sessionId == sessionKey) {
                manager.sessionStore.stopBillingService()
            }
        }
    }
}
