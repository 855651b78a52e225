/*
 * Serves the launch screen in four ways. It scans the games directory for ready games and hands
 * out the graph's download manager once the graph is initialised. It runs a pack download through
 * the graph's account sync manager, forwarding progress as whole numbers, and it moves a running
 * task to foreground priority.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The launch screen's view of the game packs: the download manager of the app graph, the games
 * installed on this device, and the pack download used when there is no download manager.
 */
class GameRepository(context: Context) {
    /**
     * Keeps the application context, so the repository does not hold a short-lived context such as
     * an activity.
     */
    val context: Context = context.applicationContext

    /** Games whose files are installed and ready on this device. */
    class LocalGames(val readyGameIds: Set<String>)

    private val localGames = MutableStateFlow(LocalGames(emptySet()))

    /** Installed games, rescanned from games/ each time it is read. */
    val sessionRepository: StateFlow<LocalGames>
        get() {
            /**
             * Each read scans the disk on the calling thread and stores a new LocalGames. Because
             * LocalGames has no value equality, StateFlow treats every scan as a change even when
             * the set is the same.
             */
            localGames.value = LocalGames(scanReadyGames())
            return localGames
        }

    private fun scanReadyGames(): Set<String> {
        // listFiles returns null when the directory is missing or unreadable, which gives no
        // games.
        val dirs = GameAssetLoader.gamesDir(context).listFiles() ?: return emptySet()
        return dirs.filter { it.isDirectory && GameAssetLoader.isGameReady(context, it.name) }
            .map { it.name }
            .toSet()
    }

    /** The app graph's download manager, or null while the graph is not initialised. */
    fun downloadManager(): DownloadManager? =
        if (AppGraph.initialized) AppGraph.gameDownloadOrchestrator else null

    /**
     * Downloads and installs the pack of [gameId] on the IO dispatcher, reporting percent
     * progress to [onProgress]. The value is the ready game, or null when none was produced.
     */
    suspend fun executeDownload(
        gameId: String,
        source: String?,
        gameName: String,
        logoUrl: String,
        onProgress: (Int) -> Unit,
    ): Result<GameCatalogEntry?> {
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        // Only Number values are forwarded, truncated, so 42.7 reaches onProgress as 42; any other
        // value is ignored.
        val writer = EditorWriter { value ->
            if (value is Number) onProgress(value.toInt())
            Unit
        }
        // as? turns a success value of any other type into null; a failed Result stays failed and
        // map does not run.
        return AppGraph.accountSyncManager
            .runWithDispatcher(gameId, source, gameName, logoUrl, writer)
            .map { it as? GameCatalogEntry }
    }

    /**
     * Takes a download task of [gameId] left running back into the launch screen: the task is
     * asked again at foreground priority with this pack and display info (blank values keep the
     * task's own), so it runs before silent downloads. Nothing happens without a download
     * manager or a task.
     */
    fun restoreGame(gameId: String, packageKind: PackMode, version: String, source: String, name: String, logo: String) {
        val manager = downloadManager() ?: return
        // The lookup and the update run under the manager's lock, so the task cannot change
        // between them; the return inside the block releases the lock.
        synchronized(manager.lock) {
            val task = manager.getTask(gameId) ?: return
            manager.applyRequest(task, EnqueueRequest(gameId, version, packageKind, RunMode.FOREGROUND, source, name, logo))
        }
    }
}
