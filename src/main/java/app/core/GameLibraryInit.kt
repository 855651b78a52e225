/*
 * Refreshes the view model once, then copies every UI state into the fragment while its view is at
 * least STARTED. Each state is applied in a fixed order: the selection first, then the filter rows
 * and games, then the loading flag, and last updateLoadingVisibility.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Start of the game library content: the filters load, and while the view is started every
 * screen state is applied to the fragment (filter rows, selection, games and the loading flag).
 */
class GameLibraryInit(
    private val fragment: GameLibraryFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.refresh()
        // repeatOnLifecycle cancels the collect when the view stops and starts a new one on the
        // next start, and it returns only once the view lifecycle is destroyed.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.uiState.collect { state ->
                @Suppress("UNCHECKED_CAST")
                val groups = state.filterGroups as List<GameCategoryUiModel>
                @Suppress("UNCHECKED_CAST")
                val games = state.games as List<GameCardData>
                fragment.filterSelection = state.selection
                fragment.applyGames(groups, state.selection)
                fragment.setGames(games)
                // The loading indicator shows only while games load and none are shown yet.
                fragment.loading = state.loadingGames && games.isEmpty()
                fragment.updateLoadingVisibility()
            }
        }
    }
}
