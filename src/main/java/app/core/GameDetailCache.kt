/*
 * Interface for reading and writing cached game details, keyed by game id.
 */
package app.core

/** Local store of game details, one entry per game id, written with the time it was saved. */
interface GameDetailCache {
    fun read(gameId: String): GameDetailCachedContent?

    fun write(gameId: String, entry: GameDetailCachedContent, savedAt: Long)
}
