/*
 * Runs one game launch step by step: play rights, the server's ticket grant, waiting for or
 * resuming a download, fetching and installing the pack, checking the install, and building the
 * start intent. Each step reports what the screen should show through onStateUpdate, as SetPhase,
 * Progress or Idle. acquireTicket has to succeed before prepare and downloadResult, because both
 * look up the same ticket and game id in LicenseTickets and stop quietly when that pair is
 * missing. All work goes through the AppGraph singletons. Apart from LicenseTickets, the
 * controller keeps no state between calls.
 */
package app.core

import android.util.Log
import com.mivivia.android.game.runtime.GameLauncher
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * One step of a game launch (play rights and ticket, download, install). Every state change is
 * reported through [onStateUpdate].
 */
class LaunchController(private val onStateUpdate: (ProgressInfo) -> Unit) {

    /** The user's play rights, fetched fresh for this launch; null when logged out or on failure. */
    suspend fun fetchPlayRights(): UserPlayRights? {
        // Without the app graph there is no repository to ask, so this returns null, the same
        // answer as logged out.
        if (!AppGraph.initialized) return null
        return AppGraph.userRightsRepository.refreshForLaunch()
    }

    /**
     * Asks the server to start play of [gameId] under [ticket]. Only a granted start holds the
     * ticket; any failure (refusal, network, missing token) returns false.
     */
    suspend fun acquireTicket(gameId: String, ticket: String): Boolean {
        // A blank id or ticket returns false without any server call.
        if (gameId.isBlank() || ticket.isBlank() || !AppGraph.initialized) return false
        val result = AppGraph.userRightsRepository.playStart(System.currentTimeMillis(), gameId, ticket)
        if (result.isFailure) return false
        // The ticket is recorded only after a granted start. A refused or failed start leaves
        // nothing held, so prepare and downloadResult later stop on it.
        LicenseTickets.hold(ticket, gameId)
        return true
    }

    /** Queued, downloading and paused tasks count as an active download. */
    fun isDownloadActive(state: DownloadState): Boolean =
        state == DownloadState.Queued || state == DownloadState.Downloading || state == DownloadState.Paused

    /** Shows the state of an existing download task of [gameId]. */
    fun attachTask(task: GameDownloadTask, gameId: String) {
        val total = task.totalBytes
        // Integer percent of the bytes. For example, 512 of 2048 gives 25. A total of 0 or less
        // gives 0, and 3000 of 2000 would give 150, which is clamped to 100.
        val percent = if (total <= 0L) 0 else (task.bytesDownloaded * 100L / total).toInt().coerceIn(0, 100)
        // Downloaded shows the install phase because installing comes next. Both non-download
        // phases show 0, since no byte count applies to them.
        val update = when (task.phase) {
            DownloadState.Installing, DownloadState.Downloaded ->
                SetPhase(0, gameId, "正在安装游戏资源…", LaunchPhase.Installing)
            DownloadState.Ready -> SetPhase(0, gameId, "正在启动游戏…", LaunchPhase.Launching)
            else -> SetPhase(percent, gameId, "正在下载游戏资源…", LaunchPhase.Downloading)
        }
        onStateUpdate(update)
    }

    /**
     * Resumes the download of [gameId] (a paused task is queued again) and shows every change of
     * its task until the download is done, ends, or [token] is cancelled. A ready, failed or
     * cancelled task returns the state to Idle; a downloaded one keeps the install phase shown.
     */
    suspend fun resumeTask(gameId: String, token: LaunchToken) {
        if (!AppGraph.initialized) return
        val manager = AppGraph.gameDownloadOrchestrator
        // The Paused check and the requeue happen together under manager.lock. The return inside
        // the block leaves the whole method when there is no task.
        synchronized(manager.lock) {
            val task = manager.getTask(gameId) ?: return
            if (task.phase == DownloadState.Paused) {
                // The paused task is saved back as a Queued copy that stamps the value read from
                // manager.clock, and then queued work is started.
                manager.saveTask(
                    GameDownloadTask.copy(
                        task, null, null, DownloadState.Queued, null, 0L, 0L, false, null, null, null, null,
                        (manager.clock.get() as Number).toLong(), null, 56823,
                    ),
                )
                manager.startQueued()
            }
        }
        // With no observer store there is nothing to follow, so the method returns without
        // changing the state.
        val store = manager.observers[gameId] as? DeviceStore ?: return
        // first collects the flow until the predicate is true. Values that are not tasks are
        // skipped. A cancelled token ends the wait before attachTask, so a cancelled launch shows
        // nothing more.
        val last = store.flow.first { value ->
            val task = value as? GameDownloadTask ?: return@first false
            if (token.cancelled.get()) return@first true
            attachTask(task, gameId)
            task.phase == DownloadState.Downloaded || task.phase == DownloadState.Ready ||
                task.phase == DownloadState.Failed || task.phase == DownloadState.Cancelled
        } as? GameDownloadTask
        // After a cancel, the state that the cancelling side set is left alone and no Idle is
        // sent.
        if (!token.cancelled.get() && last != null && last.phase != DownloadState.Downloaded) {
            onStateUpdate(Idle)
        }
    }

    /**
     * Download step of a launch when the app has a download manager. A download of the same pack
     * the manager is running is waited for first (its progress shown), so the pack is never
     * fetched twice at once; then the pack is fetched and installed through the session
     * repository, which skips what is already installed. [onDownloadStart] runs once: before the
     * download when local files are not ready, otherwise on the first progress report. The value
     * is the installed game, or null when none was produced; failures throw.
     */
    suspend fun downloadGame(
        gameId: String,
        source: String?,
        gameName: String,
        logoUrl: String,
        generation: Int,
        localReady: Boolean,
        onDownloadStart: () -> Unit,
    ): GameCatalogEntry? {
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val manager = AppGraph.gameDownloadOrchestrator
        // announced is shared by the closure below, so onDownloadStart runs at most once across
        // its three call sites: the wait, the not-ready start and the first progress report.
        var announced = false
        val announce = {
            if (!announced) {
                announced = true
                onDownloadStart()
            }
        }
        // Only a Queued or Downloading task counts as running. A paused task is not waited for;
        // the repository handles it below.
        val running = manager.getTask(gameId)
        if (running != null && (running.phase == DownloadState.Queued || running.phase == DownloadState.Downloading)) {
            announce()
            val store = manager.observers[gameId] as? DeviceStore
            // With no store there is no wait. Otherwise each update is shown until the task leaves
            // both phases or disappears from the flow.
            store?.flow?.first { value ->
                // A task that is gone no longer holds the pack.
                val task = value as? GameDownloadTask ?: return@first true
                attachTask(task, gameId)
                task.phase != DownloadState.Queued && task.phase != DownloadState.Downloading
            }
        }
        // When local files are not ready, 0% Downloading is shown before the repository starts.
        // With ready files, onDownloadStart runs only if progress actually arrives.
        if (!localReady) {
            announce()
            onStateUpdate(SetPhase(0, gameId, "正在下载游戏资源…", LaunchPhase.Downloading))
        }
        // Only Number values count as progress. Any other value the repository writes is ignored.
        val writer = EditorWriter { value ->
            if (value is Number) {
                announce()
                onStateUpdate(Progress(value.toInt(), "正在下载游戏资源…", gameId, LaunchPhase.Downloading))
            }
            Unit
        }
        // A failure comes back inside the Result, and getOrThrow below rethrows it to the caller.
        val result = AppGraph.accountSyncManager.runWithDispatcher(gameId, source, gameName, logoUrl, writer)
        // A ready local install comes back as its plan (EntryHolder), holding the game.
        val entry = result.getOrThrow().let { (it as? EntryHolder)?.entry ?: it as? GameCatalogEntry }
        Log.d("LaunchController", "downloadGame gameId=$gameId generation=$generation ready=${entry != null}")
        return entry
    }

    /**
     * One install progress report of [gameId]: the first report runs [announce] (unless
     * [announced] already says it ran), then the progress is shown. [generation] and
     * [localReady] only go to the log.
     */
    fun reportInstallProgress(
        gameId: String,
        generation: Int,
        progress: Int,
        localReady: Boolean,
        announced: Task,
        announce: Task,
    ) {
        // Only a result of exactly true counts as already announced. Null or false both run
        // announce.
        if (announced.invoke() != true) {
            announce.invoke()
        }
        Log.v("LaunchController", "install progress gameId=$gameId generation=$generation localReady=$localReady $progress%")
        onStateUpdate(Progress(progress, "正在下载游戏资源…", gameId, LaunchPhase.Downloading))
    }

    /**
     * Checks, under the launch [ticket], that [game] is installed and whole before it is handed
     * to the runtime, and shows the preparing phase. Null (a quiet stop) when the ticket is no
     * longer held, i.e. the launch has ended meanwhile; a failed check throws
     * [RuntimeLoadException].
     */
    suspend fun prepare(game: GameCatalogEntry, ticket: String): GameCatalogEntry? {
        // The ticket is checked before the graph, so a launch that has ended stops with null
        // without touching AppGraph.
        if (!LicenseTickets.isHeld(ticket, game.id)) return null
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val context = AppGraph.accountSyncManager.appContext
        onStateUpdate(SetPhase(0, game.id, "正在准备游戏…", LaunchPhase.Preparing))
        // The preparing phase is shown on the caller's context. The file checks then run on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            val installed = GameAssetLoader.resolveVersion(context, game.id).version
            // A missing installed version or files that are not ready both throw NotInstalled.
            if (installed == null || !GameAssetLoader.isGameReady(context, game.id)) {
                throw RuntimeLoadException(RuntimeLoadException.Kind.NotInstalled, "Game not installed: " + game.id)
            }
            val expected = game.latestVersion
            // A null or empty latestVersion skips this check. For example, expected "1.2" with
            // installed "1.1" throws VersionMismatch.
            if (!expected.isNullOrEmpty() && expected != installed) {
                throw RuntimeLoadException(
                    RuntimeLoadException.Kind.VersionMismatch,
                    "installed version $installed is not $expected for " + game.id,
                )
            }
            // The runtime files are verified against the list that runtimeFiles gives for the same
            // game.
            if (!GameAssetLoader.verifyRuntime(context, game.id, GameAssetLoader.runtimeFiles(context, game.id))) {
                throw RuntimeLoadException(RuntimeLoadException.Kind.MissingRuntimeFiles, "runtime files missing for " + game.id)
            }
            game
        }
    }

    /**
     * The last launch step: records the pending launch for the game runtime and builds the
     * intent that starts it ([ResultHolderOk]). [FailedMarker] when the launch has ended
     * meanwhile (cancelled, or its [ticket] released); [FailedResult] when the pending launch
     * could not be written. An intent no activity takes throws [RuntimeLoadException].
     * [generation] and [localReady] only go to the log.
     */
    suspend fun downloadResult(
        game: GameCatalogEntry,
        ticket: String,
        generation: Int,
        logoUrl: String,
        localReady: Boolean,
    ): LaunchOutcome {
        // A cancelled coroutine gives FailedMarker here instead of a cancellation exception.
        if (!coroutineContext.isActive) return FailedMarker
        // An empty ticket skips the held check. A non-empty ticket must still be held for this
        // game.
        if (ticket.isNotEmpty() && !LicenseTickets.isHeld(ticket, game.id)) return FailedMarker
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val context = AppGraph.accountSyncManager.appContext
        // Only an IllegalStateException caused by an IOException becomes FailedResult. Any other
        // failure is rethrown.
        val intent = try {
            withContext(Dispatchers.IO) { GameLauncher.createLaunchIntent(context, game) }
        } catch (e: IllegalStateException) {
            val cause = e.cause
            if (cause is IOException) return FailedResult(cause)
            throw e
        }
        // An empty logo URL adds no extra to the intent.
        if (logoUrl.isNotEmpty()) intent.putExtra("gameIconUrl", logoUrl)
        // A null result means no installed activity matches the intent, so it could not be
        // started.
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            throw RuntimeLoadException(RuntimeLoadException.Kind.LaunchTarget, "no activity for the game intent of " + game.id)
        }
        Log.d("LaunchController", "launch intent gameId=${game.id} generation=$generation localReady=$localReady")
        return ResultHolderOk(intent)
    }
}
