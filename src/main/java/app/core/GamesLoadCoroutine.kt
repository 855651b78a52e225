package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine block for the My Games screen (Java callers pass a null completion). Kind 1 deletes
 * the local files of the game [key] that was removed from the list.
 */
class GamesLoadCoroutine(
    private val viewModel: MyGamesViewModel,
    private val key: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadGamesSafely(key)
    }
}

private fun MyGamesViewModel.loadGames(
    key: String
) {
    repository.deleteLocalGame(key)
}

suspend fun MyGamesViewModel.loadGamesSafely(
    key: String
) {
    // The repository work runs on the IO dispatcher, and the caller suspends until it finishes.
    withContext(Dispatchers.IO) {
        loadGames(key)
    }
}
