/*
 * Two entry points fetch categories or games through the app graph's game-library repository and
 * run GameLibrarySyncJob on the items to write them locally. They report the outcome as a
 * SyncResult instead of throwing. mapCategories turns a successful category result into filter
 * groups, and selectionForCategory builds the tab selection that opens one category.
 */
package app.core

import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * Helpers of the game-library refresh (ResumableWork state 2): category mapping and the selection
 * used when a category is asked for by id.
 */

/**
 * The fetched categories of [result] as filter groups, in the order fetched: one group per
 * category, with its tag tabs ("all" tabs carry a null tag).
 */
fun mapCategories(result: SyncResult.Success): List<GameCategoryUiModel> =
    result.data.map { item ->
        val category = item as GameLibraryCategoryData
        // Every item of the success is cast to GameLibraryCategoryData, so an item of any other
        // type throws ClassCastException.
        GameCategoryUiModel(
            category.galleryId,
            category.name,
            category.tabs.map { FilterTabUiModel(it.label, it.filterTag) },
        )
    }

/**
 * A selection that opens the category [categoryId]: that category selects its first tab with a
 * tag (its first tab when none has one), every other category selects null ("all"). An id that
 * names no category selects null everywhere.
 */
fun selectionForCategory(categoryId: String, categories: List<GameCategoryUiModel>): GameLibraryFilterSelection =
    GameLibraryFilterSelection(
        categories.associate { category ->
            category.id to if (category.id == categoryId) {
                (category.tabs.firstOrNull { it.filterTag != null } ?: category.tabs.firstOrNull())?.filterTag
            } else {
                // Take category A with tabs (all, null) and (RPG, rpg), plus category B; asking
                // for A gives {A: rpg, B: null}. A category with no tabs gives null, and when ids
                // repeat, associate keeps the last one.
                null
            }
        },
    )

/**
 * Fetches the library categories and writes them to the local library tables; a failure is
 * returned, not thrown. The view model reads through the graph's game-library repository.
 */
@Suppress("UnusedReceiverParameter")
internal suspend fun GameLibraryViewModel.loadCategories(): SyncResult = syncLibrary(1) { it.fetchCategories() }

/** Fetches every library game and writes it, with its tags, to the local library tables. */
@Suppress("UnusedReceiverParameter")
internal suspend fun GameLibraryViewModel.ensureGamesSynced(): SyncResult = syncLibrary(2) { it.fetchGames() }

/** Fetches with [fetch], then writes the items with GameLibrarySyncJob [phase] (1 categories, 2 games). */
private suspend fun syncLibrary(phase: Int, fetch: suspend (GameRemoteSource) -> List<*>): SyncResult =
    try {
        val repository = AppGraph.gameLibraryRepository
        val items = fetch(repository.client as GameRemoteSource)
        val store = ViewDispatcher(repository.source as GameLibraryGameDao)
        // The job is invoked with this coroutine's continuation. If it returns the suspension
        // marker, the caller suspends until the job resumes it; otherwise it goes on at once. The
        // job's value is discarded and the fetched items are returned.
        suspendCoroutineUninterceptedOrReturn<Any?> { GameLibrarySyncJob(items, store, null, phase).invoke(null, it) }
        SyncResult.Success(items)
    } catch (e: CancellationException) {
        // Any other exception, whether from the casts, the fetch or the write, becomes
        // SyncResult.Failure.
        throw e
    } catch (e: Exception) {
        SyncResult.Failure(e)
    }
