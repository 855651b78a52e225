package app.core

/**
 * A game detail as fetched from the resource API, with the welfare activities that came embedded
 * in the same response.
 */
data class FetchedDetail(
    val detail: GameDetailArgs,
    val related: List<GameDetailWelfareEntry>,
)
