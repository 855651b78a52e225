package app.core

/** Where a loaded game detail came from. */
enum class DetailSource { CACHE, NETWORK }

/** A game detail with its welfare activities, from the cache or the network. */
data class DetailResult(
    val detail: GameDetailArgs,
    val related: List<*>,
    val source: DetailSource,
)

/** A detail load that failed: the caller's own detail is shown, with the error when there is one. */
data class DetailFailure(
    val seed: GameDetailArgs,
    val error: Throwable?,
)
