/*
 * A process-wide map from ticket to game id, safe to use from several threads because it is a
 * ConcurrentHashMap.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap

/**
 * Launch tickets currently held by this process. A ticket is held only after the server has
 * granted play for it (see LaunchController.acquireTicket), and is released when the launch ends.
 */
object LicenseTickets {
    private val held = ConcurrentHashMap<String, String>()

    /** Records that [ticket] was granted for [gameId]. */
    @JvmStatic
    fun hold(ticket: String, gameId: String) {
        // Holding the same ticket again for another game replaces the game id, so isHeld is then
        // true only for the newer game.
        held[ticket] = gameId
    }

    /** True while [ticket] is held for [gameId]. */
    @JvmStatic
    fun isHeld(ticket: String, gameId: String): Boolean = held[ticket] == gameId

    /** Drops [ticket]; releasing a ticket that is not held does nothing. */
    @JvmStatic
    fun release(ticket: String) {
        held.remove(ticket)
    }
}
