package app.core

class LoadRequestCoroutine(
    private val source: MyGamesLoadResult,
    private val repository: MyGamesRepository
) {
    suspend fun run(): MyGamesLoadResult? {
        val favoriteIds = source.membershipIds

        // Nothing changed: join with the stored details.
        val fetchResult = MyGamesRepository.fetchMyGameIds(repository, favoriteIds)
        // Unchanged membership skips remote sync and reuses the stored local snapshot.
        if (fetchResult is MembershipUnchanged) {
            val detailList = repository.remoteApi.launchJob() as Map<*, *>
            val entries = MyGamesRepository.buildGameEntries(favoriteIds, detailList)
            return MyGamesLoadResult(favoriteIds, entries, JoinMode.LOCAL_JOIN, false, fetchResult.localSnapshot)
        }

        // Full refresh.
        if (fetchResult is EmptyContextElement) {
            // Full refresh sends every favorite id as the fetch set, with the flag true.
            return MyGamesRepository.syncMyGames(repository, favoriteIds, favoriteIds, JoinMode.REMOTE, true)
        }

        // Membership changed: fetch only the delta remotely.
        if (fetchResult is MembershipChanged) {
            // The whole favorite list is kept, but only changedIds are fetched remotely.
            return MyGamesRepository.syncMyGames(
                repository, favoriteIds, fetchResult.changedIds, JoinMode.REMOTE_INCREMENTAL, false
            )
        }

        // Any other result type is reported and yields null.
        ErrorReporter.onUnexpectedResult()
        return null
    }
}
