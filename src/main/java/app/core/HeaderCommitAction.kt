/*
 * Replaces the game library adapter's items with one FilterRow per filter row, in the given order,
 * and returns Unit as the Task result.
 */
package app.core

/** Puts only the filter header rows into the game library adapter (no games yet). */
class HeaderCommitAction(
    private val indexed: List<FilterRowUi>,
    private val fragment: GameLibraryFragment,
    private val adapter: GameLibraryAdapter,
    private val kind: Int,
) : Task {
    override fun invoke(): Any {
        adapter.setItems(indexed.map { FilterRow(it) })
        return Unit
    }
}
