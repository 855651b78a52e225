/*
 * Runs as a Task that builds the whole row list, headers then games, and hands it to the adapter
 * in one setItems call.
 */
package app.core

/**
 * Puts the filter header rows followed by the game rows into the game library adapter. With
 * [sameHeaders] the header rows the adapter already holds are kept as they are.
 */
class GamesCommitAction(
    private val sameHeaders: Boolean,
    private val indexed: List<FilterRowUi>,
    private val games: List<GameCardData>,
    private val adapter: GameLibraryAdapter,
) : Task {
    override fun invoke(): Any {
        val rows = ArrayList<Any?>(indexed.size + games.size)
        if (sameHeaders) {
            // Reuse needs the adapter to hold at least indexed.size items, since subList throws
            // otherwise; the header count comes from indexed, not from the adapter.
            rows.addAll(adapter.items.subList(0, indexed.size))
        } else {
            indexed.mapTo(rows) { FilterRow(it) }
        }
        games.mapTo(rows) { GameRow(it) }
        adapter.setItems(rows)
        return Unit
    }
}
