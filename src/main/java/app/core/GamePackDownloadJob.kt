/*
 * Runs one game's pack download as a coroutine block and reports the outcome through the
 * TaskCallback. invoke only calls run, which sends the request through the gateway's source as a
 * SessionRepository and forwards each progress pair to the callback. It then unpacks the Result: a
 * DownloadedPack reports its file path, an EntryHolder reports null, a pause or cancel only logs,
 * and any other failure reports its message. Whatever the outcome, the finally block drops the
 * entries registered under gameId in the gateway's two maps and in RequestTracker2.
 */
package app.core

import android.util.Log
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 单个游戏的资源包下载任务。
 * 下载结束后回调结果 (主动停止时只记日志)，最后清理登记的下载状态。
 */
class GamePackDownloadJob(
    private val engine: ApiGateway,
    private val gameId: String,
    private val target: GameDownloadTask,
    private val pack: PackDownloader,
    private val callback: TaskCallback,
) : suspend (CoroutineScope) -> Any? {
    /** The shape DownloadManager launches as a coroutine block; the completion is unused. */
    constructor(
        engine: ApiGateway,
        gameId: String,
        target: GameDownloadTask,
        pack: PackDownloader,
        callback: TaskCallback,
        completion: Continuation<*>?,
    ) : this(engine, gameId, target, pack, callback)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        run()
        return Unit
    }

    suspend fun run() {
        // The registry's running downloaders and jobs by game id (ApiGateway kind 5).
        @Suppress("UNCHECKED_CAST")
        val mark = engine.cache as ConcurrentHashMap<String, PackDownloader>
        @Suppress("UNCHECKED_CAST")
        val pending = engine.converters as ConcurrentHashMap<String, Job>
        try {
            // A blank source such as "  " is sent as null rather than as the blank string.
            val source = target.resourceSource.let { if (it.isBlank()) null else it }
            val result = (engine.source as SessionRepository).sendRequest(
                gameId,
                source,
                target.displayName ?: "",
                target.displayLogo,
                pack,
            ) { downloaded, total -> callback.onProgress(gameId, downloaded, total) }
            result.fold(
                onSuccess = { outcome ->
                    when (outcome) {
                        is DownloadedPack -> callback.onSuccess(gameId, outcome.pack.file.path)
                        is EntryHolder -> callback.onSuccess(gameId, null)
                    }
                },
                onFailure = { e ->
                    // 暂停 / 取消属于主动停止，不回调失败
                    if (e !is PausedException && e !is CancelledException) {
                        callback.onFailure(gameId, e.message ?: "download failed")
                    } else {
                        Log.i("GamePackDLEngine", "download quiet stop gameId=$gameId: ${e.message}")
                    }
                },
            )
        } catch (ce: CancellationException) {
            // Coroutine cancellation is rethrown so the coroutine ends as cancelled instead of
            // being reported as a failure; the finally block still cleans up.
            throw ce
        } catch (ex: Exception) {
            // Covers exceptions thrown outside the Result, such as from the casts or from
            // sendRequest itself.
            callback.onFailure(gameId, ex.message ?: "download failed")
        } finally {
            pending.remove(gameId)
            // The two-argument remove drops the entry only while it still maps to this pack, so a
            // newer downloader registered for the same game is kept.
            mark.remove(gameId, pack)
            RequestTracker2.removeEntry(gameId, pack)
            RequestTracker2.removeSize(gameId)
        }
    }

}
