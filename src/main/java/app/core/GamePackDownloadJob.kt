package app.core

import android.util.Log
import java.util.concurrent.CancellationException

/**
 * 单个游戏的资源包下载任务。
 * 下载结束后回调结果 (主动停止时只记日志)，最后清理登记的下载状态。
 */
class GamePackDownloadJob(
    private val engine: SessionRepository,
    private val gameId: String,
    private val target: GameDownloadTask,
    private val pack: PackDownloader,
    private val callback: Callback,
) {
    suspend fun run() {
        val mark = engine.primaryStore
        val pending = engine.secondaryStore
        try {
            // A blank resourceSource is passed on as null, so the client never receives an empty
            // source.
            val source = target.resourceSource.let { if (it.isBlank()) null else it }
            val result = engine.downloadClient.download(
                gameId,
                source,
                target.displayName,
                target.displayLogo,
                pack,
            ) { progress -> callback.onProgress(gameId, progress) }
            result.fold(
                onSuccess = { outcome ->
                    when (outcome) {
                        is PackOutcome.Downloaded -> callback.onSuccess(gameId, outcome.archive.installPath())
                        is PackOutcome.Installed -> callback.onSuccess(gameId, outcome.entry.installPath)
                    }
                },
                onFailure = { e ->
                    // 暂停 / 取消属于主动停止，不回调失败
                    if (e !is PackStoppedException && e !is PackCancelledException) {
                        // A null message falls back to a fixed text, so onFailure always gets a
                        // string.
                        callback.onFailure(gameId, e.message ?: "download failed")
                    } else {
                        Log.i("GamePackDLEngine", "download quiet stop gameId=$gameId: ${e.message}")
                    }
                },
            )
        } catch (ce: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported through
            // onFailure below.
            throw ce
        } catch (ex: Exception) {
            callback.onFailure(gameId, ex.message ?: "download failed")
        } finally {
            // Runs after success, failure and cancellation alike, so the pending and tracker state
            // for this game never outlives the job.
            pending.remove(gameId)
            mark.remove(gameId, pack)
            PackTaskTracker.unregister(gameId, pack)
            PackTaskTracker.clear(gameId)
        }
    }

}
