/*
 * Runs one My Games reload as a suspend lambda against the view model's state flow. Each state
 * write copies the fields it keeps from the current value. The generation check after the
 * suspending load means only the newest reload publishes its outcome.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * One My Games load started by [MyGamesViewModel.reload]: marks the state loading, loads through
 * the repository and publishes the games, unless a newer load (a higher generation) has started
 * meanwhile, in which case the result is dropped.
 */
class DataRefreshCoroutine(
    private val generation: Int,
    private val viewModel: MyGamesViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = viewModel.uiStateFlow
        val before = store.value as MyGamesUiState
        // Marks loading and nulls the message slot, which the failure path below fills, while the
        // old games stay shown.
        store.value = MyGamesUiState(true, before.refreshing, null, before.games, before.empty, before.pendingEvent, before.reloading)
        // runCatching keeps a thrown load from escaping. Because it catches every Throwable, a
        // cancelled load is also treated as a failure.
        val outcome = runCatching { viewModel.repository.loadMyGames() }
        // Example: reloads 3 and 4 overlap. When load 3 returns, loadGeneration is already 4, so
        // load 3 writes nothing and leaves the state to reload 4.
        if (viewModel.loadGeneration != generation) return
        // Read again after the suspension, because pendingEvent and the games may have changed
        // meanwhile.
        val latest = store.value as MyGamesUiState
        val result = outcome.getOrNull()
        // getOrNull gives null when the load threw, and that exception's message, possibly null,
        // becomes the shown error.
        if (result == null) {
            val message = outcome.exceptionOrNull()?.message
            StartupTracer.INSTANCE.markLoadState(generation, "load_failed")
            // A failure keeps the last games, derives empty from them, and clears the refreshing
            // and reloading flags.
            store.value = MyGamesUiState(false, false, message, latest.games, latest.games.isEmpty(), latest.pendingEvent, false)
            return
        }
        // The index is the entry's position in the loaded list, and the cast expects every entry
        // to be a MyGamesCacheEntry.
        val games = result.entries.mapIndexed { index, entry -> toUiModel(entry as MyGamesCacheEntry, index) }
        StartupTracer.INSTANCE.markLoadState(generation, "load_done")
        // On success, the refreshing flag and the soft error come from the result rather than from
        // the earlier state.
        store.value = MyGamesUiState(false, result.isRefreshing, result.softError, games, games.isEmpty(), latest.pendingEvent, false)
    }

    /** A grid card for one cached game; fields the cache does not hold stay at their defaults. */
    private fun toUiModel(entry: MyGamesCacheEntry, index: Int): GameUiModel {
        val tags = entry.tags.map { it.toString() }
        // The game icon fills both image slots, and a null lastPlayTime becomes an empty string.
        return GameUiModel(
            entry.gameId, index, entry.gameName, entry.gameIcon, entry.gameIcon, "", entry.gameSubtitle, "",
            emptyList(), tags, entry.isSupportsPhone, entry.isSupportsController, "", entry.lastPlayTime ?: "",
            false, entry.detailVersion, "game", "", "", "", "", "", "", 0
        )
    }
}
