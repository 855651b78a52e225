package app.core

import kotlinx.coroutines.flow.first

/**
 * One step of a game launch (play rights and ticket, download, install). Every state change is
 * reported through [onStateUpdate].
 */
class LaunchController(private val onStateUpdate: (ProgressInfo) -> Unit) {

    /** The user's play rights, fetched fresh for this launch; null when logged out or on failure. */
    suspend fun fetchPlayRights(): UserPlayRights? {
        if (!AppGraph.initialized) return null
        return AppGraph.userRightsRepository.refreshForLaunch()
    }

    /**
     * Asks the server to start play of [gameId] under [ticket]. Only a granted start holds the
     * ticket; any failure (refusal, network, missing token) returns false.
     */
    suspend fun acquireTicket(gameId: String, ticket: String): Boolean {
        if (gameId.isBlank() || ticket.isBlank() || !AppGraph.initialized) return false
        val result = AppGraph.userRightsRepository.playStart(System.currentTimeMillis(), gameId, ticket)
        if (result.isFailure) return false
        LicenseTickets.hold(ticket, gameId)
        return true
    }

    /** Queued, downloading and paused tasks count as an active download. */
    fun isDownloadActive(state: DownloadState): Boolean =
        state == DownloadState.Queued || state == DownloadState.Downloading || state == DownloadState.Paused

    /** Shows the state of an existing download task of [gameId]. */
    fun attachTask(task: GameDownloadTask, gameId: String) {
        val total = task.totalBytes
        val percent = if (total <= 0L) 0 else (task.bytesDownloaded * 100L / total).toInt().coerceIn(0, 100)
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
        synchronized(manager.lock) {
            val task = manager.getTask(gameId) ?: return
            if (task.phase == DownloadState.Paused) {
                manager.saveTask(
                    GameDownloadTask.copy(
                        task, null, null, DownloadState.Queued, null, 0L, 0L, false, null, null, null, null,
                        (manager.clock.get() as Number).toLong(), null, 56823,
                    ),
                )
                manager.startQueued()
            }
        }
        val store = manager.observers[gameId] as? DeviceStore ?: return
        val last = store.flow.first { value ->
            val task = value as? GameDownloadTask ?: return@first false
            if (token.cancelled.get()) return@first true
            attachTask(task, gameId)
            task.phase == DownloadState.Downloaded || task.phase == DownloadState.Ready ||
                task.phase == DownloadState.Failed || task.phase == DownloadState.Cancelled
        } as? GameDownloadTask
        if (!token.cancelled.get() && last != null && last.phase != DownloadState.Downloaded) {
            onStateUpdate(Idle)
        }
    }
}
