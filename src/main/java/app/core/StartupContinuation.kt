package app.core

class StartupContinuation(private val kind: Int) {
    suspend fun invoke(scope: DataProvider) {
        // Only kind 1 skips the AppGraph initialization check.
        when (kind) {
            0 -> {
                // Fails fast with IllegalStateException before AppGraph is touched.
                check(AppGraph.isInitialized) { "ZlAppGraph.init(context) must be called first" }
                val repository = AppGraph.myGamesRepository
                // The repository work runs on the io dispatcher.
                Coroutines.withContext(BackgroundDispatchers.io, ActionCoroutine(repository, null, 6))
            }
            1 -> DongleManager.refresh()
            else -> {
                check(AppGraph.isInitialized) { "ZlAppGraph.init(context) must be called first" }
                AppGraph.controllerConnectionRepository.events.source.collect(StateUpdater)
            }
        }
    }
}
