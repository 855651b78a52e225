/*
 * Both reads cast the gateway's client to GameRemoteSource, fetch everything and build UI models
 * in memory. Filter options log any failure other than cancellation and turn it into an empty
 * list. queryGames lets a fetch failure reach its caller and does its tag filtering and sorting
 * locally after the full fetch.
 */
package app.core

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

/*
 * Game library reads of the cached remote repository (ApiGateway kind 42: client is the
 * GameRemoteSource of the library).
 */

/**
 * The filter groups of the game library, one per category with its tag tabs, in server order. A
 * failed fetch is logged and gives no groups, so a later refresh can try again.
 */
suspend fun ApiGateway.getFilterOptions(): List<GameCategoryUiModel> {
    val remote = client as GameRemoteSource
    val categories = try {
        remote.fetchCategories()
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch, so a cancelled caller stops instead
        // of being logged and handed an empty list.
        throw e
    } catch (e: Exception) {
        DiagLog.log(Log.ERROR, "GameLibraryRemote", "getFilterOptions failed", e)
        return emptyList()
    }
    return categories.map { category ->
        GameCategoryUiModel(
            category.galleryId,
            category.name,
            category.tabs.map { FilterTabUiModel(it.label, it.filterTag) },
        )
    }
}

/**
 * Games that carry every tag in [tags] among their filter tags (all games when [tags] is empty),
 * highest sort weight first, then by title ignoring case, as game cards.
 */
suspend fun ApiGateway.queryGames(tags: List<String>): List<GameCardData> {
    val remote = client as GameRemoteSource
    val wanted = tags.toSet()
    return remote.fetchGames()
        .filter { game ->
            wanted.isEmpty() || game.filterTags.orEmpty().map { it.toString() }.toSet().containsAll(wanted)
        }
        .sortedWith(
            compareByDescending<GameLibraryGameSnapshot> { it.sortWeight }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.title }
        )
        .map { game ->
            @Suppress("UNCHECKED_CAST")
            GameCardData(
                game.catalogId,
                game.id,
                game.title,
                game.subtitle,
                game.tags as List<String>,
                game.supportsPhone,
                game.supportsController,
                game.bgUrl,
                game.logoUrl,
                game.detailVersion,
            )
        }
}
