/*
 * Wraps three callbacks supplied by the owner. Two suppliers read the current game and session ids
 * on every call, and the end action receives the game id, the session id and the reason.
 */
package app.core

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Matches game-end events against the current play session: [currentGameId] and
 * [currentSessionId] read the ids live, [handled] lets only the first matching end through, and
 * [onEnded] runs for that one.
 */
class GameEndMatcher(
    private val gameIdSource: () -> String?,
    private val sessionIdSource: () -> String?,
    private val endAction: (String, String, String) -> Unit,
) {
    /** False while the current session has not been ended; reset when a new session starts. */
    @JvmField
    val handled = AtomicBoolean(false)

    /**
     * Nothing is cached: each call asks the supplier again, so a session switch is seen at once.
     */
    fun currentGameId(): String? = gameIdSource()

    fun currentSessionId(): String? = sessionIdSource()

    fun onEnded(gameId: String, sessionId: String, reason: String) = endAction(gameId, sessionId, reason)
}
