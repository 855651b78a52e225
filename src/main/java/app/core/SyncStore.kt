/*
 * A single suspending call; the caller supplies the fetch timestamp with the key.
 */
package app.core

/** Records when the data under a sync key was last fetched from the network. */
interface SyncStore {
    suspend fun markFetched(key: String, fetchedAt: Long)
}
