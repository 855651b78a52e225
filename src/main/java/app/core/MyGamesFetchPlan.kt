package app.core

/** What fetchMyGameIds decided for a "my games" load. */
sealed interface DiagMarkerDefaults

/** No remote fetch; [reason] says why (null when no id could be fetched at all). */
class FetchSkipped(@JvmField val reason: RemoteSkipReason?) : DiagMarkerDefaults

/** The cache is stale: fetch every id from the network. */
object FetchFromNetwork : DiagMarkerDefaults

/** Fetch only these ids, the ones the cache does not hold. */
class FetchedIds(@JvmField val ids: List<String>) : DiagMarkerDefaults
