/*
 * Holds the game library screen state in a StateFlow and fills it through the repository taken
 * from AppGraph. refresh loads the filter groups once and then queries games for the current
 * selection. updateQuery swaps the selection and starts a new games query. Two counters act as
 * generations: each new refresh or query bumps them, and a coroutine applies its result only while
 * its captured value is still current. This drops stale results even when cancellation comes too
 * late.
 */
package app.core

import android.app.Application
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Named-argument copy of the Java [ScreenState]; an argument left out keeps the current value. */
internal fun ScreenState.copy(
    filterGroups: List<*> = this.filterGroups,
    selection: GameLibraryFilterSelection = this.selection,
    games: List<*> = this.games,
    loadingCategories: Boolean = this.loadingCategories,
    loadingGames: Boolean = this.loadingGames,
    error: String? = this.error,
): ScreenState = ScreenState(filterGroups, selection, games, loadingCategories, loadingGames, error)

class GameLibraryViewModel(
    application: Application,
) : AppViewModel(application) {
    // Initializes AppGraph with the application before reading the repository; check throws
    // IllegalStateException if the graph still reports itself uninitialized.
    private val gameLibraryRepository: ApiGateway = run {
        AppGraph.init(application)
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        AppGraph.gameLibraryRepository
    }
    // Runs the filter load and the first games query that follows it.
    private var refreshJob: Job? = null
    // Runs games queries started by updateQuery; each new one cancels and replaces it.
    internal var queryJob: Job? = null

    @Volatile
    private var pendingQuery: String? = null

    @Volatile
    private var isLoading = false

    val state = MutableStateFlow(
        ScreenState(
            emptyList<Any>(),
            GameLibraryFilterSelection(emptyMap()),
            emptyList<Any>(),
            false,
            false,
            null,
        ),
    )

    val uiState: StateFlow<ScreenState> = state.asStateFlow()

    private val refreshCounter = PositionHolder(false)
    private val queryCounter = PositionHolder(false)

    /** The refresh generation: a refresh result is applied only while it is still current. */
    internal val generationGuard: PositionHolder
        get() = refreshCounter

    /** The query generation: bumped before each game query, so older query results are dropped. */
    internal val querySeq: PositionHolder
        get() = queryCounter

    /** A category to open on the next refresh (see selectionForCategory); used once. */
    @Volatile
    internal var pendingCategoryId: String? = null

    /** When set, the next refresh selects "all" in every category; used once. */
    @Volatile
    internal var resetSelection = false

    fun refresh() {
        // Filter groups load only once; once they are non-empty, refresh does nothing.
        if (state.value.filterGroups.isNotEmpty()) {
            return
        }
        val job = refreshJob
        // A refresh already in flight is left to finish rather than restarted.
        if (job?.isActive == true) {
            return
        }
        val target: Any = LoadState2.INSTANCE
        when {
            target.equals(LoadState2.INSTANCE) -> Unit
            target.equals(RetrySignal.INSTANCE) -> Unit
            else -> {
                ErrorReporter.reportUnexpected()
                return
            }
        }
        // Bumping both generations makes any earlier refresh or query result stale before the old
        // jobs are cancelled.
        val refreshVal = ++refreshCounter.value
        queryCounter.value++
        refreshJob?.cancel()
        queryJob?.cancel()
        refreshJob = viewModelScope.launch {
            val query = gameLibraryRepository.getFilterOptions()

            // A newer refresh started while the filter options loaded, so this result is dropped.
            if (!refreshCounter.isCurrent(refreshVal)) {
                return@launch
            }
            state.value = state.value.copy(
                filterGroups = query,
                loadingCategories = false,
                loadingGames = true,
                error = null,
            )
            // Runs inside refreshJob with a fresh query version, so a later updateQuery makes its
            // result stale.
            queryGames(
                query = state.value.selection,
                version = ++queryCounter.value,
            )
        }
    }

    fun updateQuery(
        query: GameLibraryFilterSelection,
        force: Boolean,
    ) {
        val current = state.value
        // Without force, unchanged tags and already loaded games mean there is nothing to refetch.
        // In that case only the selection object is swapped: a selection with an equal tags map
        // keeps the current games list.
        if (!force &&
            current.selection.selectedTagsByGroup == query.selectedTagsByGroup &&
            current.games.isNotEmpty()
        ) {
            state.value = current.copy(selection = query)
            return
        }
        ProfileUtils.pendingHolder = query
        // Clears the old games and shows loading at once, so they never appear under the new
        // selection.
        state.value = current.copy(
            selection = query,
            games = emptyList<Any>(),
            loadingGames = true,
            error = null,
        )
        // The version is captured after the bump, so only this launch's result stays current until
        // the next bump.
        queryCounter.value++
        val queryVal = queryCounter.value
        queryJob?.cancel()
        queryJob = viewModelScope.launch {
            queryGames(
                query = query,
                version = queryVal,
            )
        }
    }

    suspend fun queryGames(
        query: GameLibraryFilterSelection,
        version: Long,
    ) {
        runCatching {
            val selectedTags = query.selectedTags()
            // The repository query runs on the IO dispatcher, while selectedTags is computed on
            // the caller's dispatcher.
            withContext(Dispatchers.IO) {
                gameLibraryRepository.queryGames(selectedTags)
            }
        }.onSuccess { gameLibraryGames ->
            if (!queryCounter.isCurrent(version)) {
                return@onSuccess
            }
            ProfileUtils.pendingHolder = query
            state.value = state.value.copy(
                selection = query,
                games = gameLibraryGames,
                loadingGames = false,
                error = null,
            )
        }.onFailure { throwable ->
            if (throwable is CancellationException) {
                // Cancellation must propagate so the coroutine stops; it is never turned into an
                // error state.
                throw throwable
            }
            // Only exceptions are turned into an error state; errors propagate.
            if (throwable !is Exception) {
                throw throwable
            }
            // A failure from a superseded query is ignored so it cannot overwrite newer results.
            if (!queryCounter.isCurrent(version)) {
                return@onFailure
            }
            // Keeps the selection but empties the games; a null exception message falls back to a
            // fixed text.
            state.value = state.value.copy(
                selection = query,
                games = emptyList<Any>(),
                loadingGames = false,
                error = throwable.message ?: "local query failed",
            )
            DiagLog.log(6, "GameLibraryRemote", "queryGames failed", throwable)
        }
    }
}
