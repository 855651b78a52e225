package app.core

class LoadRequestCoroutine(
    private val source: MyGamesLoadResult,
    private val repository: MyGamesRepository
) {
    suspend fun run(): MyGamesLoadResult? {
        val favoriteIds = source.membershipIds.map { it.toString() }

        // Nothing changed: join with the stored details.
        val fetchResult = repository.fetchMyGameIds(favoriteIds)
        // Unchanged membership skips remote sync and reuses the stored local snapshot.
        if (fetchResult is FetchSkipped) {
            val detailList = repository.loadCachedGames()
            val entries = repository.buildGameEntries(favoriteIds, detailList)
            return MyGamesLoadResult(favoriteIds, entries, JoinMode.LOCAL_JOIN, false, fetchResult.reason, null, 0)
        }

        // Full refresh.
        if (fetchResult is FetchFromNetwork) {
            // Full refresh sends every favorite id as the fetch set, with the flag true.
            return repository.syncMyGames(favoriteIds, favoriteIds, JoinMode.REMOTE, true)
        }

        // Membership changed: fetch only the delta remotely.
        if (fetchResult is FetchedIds) {
            // The whole favorite list is kept, but only the delta ids are fetched remotely.
            return repository.syncMyGames(
                favoriteIds, fetchResult.ids, JoinMode.REMOTE_INCREMENTAL, false
            )
        }

        // Any other result type is reported and yields null.
        ErrorReporter.reportUnexpected()
        return null
    }
}
