package app.core

/**
 * Outcome of a game-library sync step (categories or games fetched and written to the local
 * library tables): the fetched items, or what the fetch or write threw.
 */
sealed class SyncResult {
    /** The step finished; [data] holds the items fetched from the remote source. */
    class Success(@JvmField val data: List<*>) : SyncResult()

    /** The step failed with [error]; nothing after the failing call was written. */
    class Failure(@JvmField val error: Throwable) : SyncResult()
}
