package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MyGamesViewModel.loadGames(
    key: String
) {
    repository.loadGames(key)
}

suspend fun MyGamesViewModel.loadGamesSafely(
    key: String
) {
    // The repository load runs on the IO dispatcher, and the caller suspends until it finishes.
    withContext(Dispatchers.IO) {
        loadGames(key)
    }
}
