/*
 * Downloads one game pack and wraps its decrypt parameters in a Result. Control runs from
 * ensureInstalled through decideVersion and downloadDynamic to downloadWithLock. It stops early
 * with the existing holder when a step reports the pack is already usable. Every failure path
 * clears RequestTracker2's size entry for the game.
 */
package app.core

import android.util.Log
import java.util.concurrent.CancellationException

/**
 * 只下载这个包。
 * 成功返回 buildDecryptParams 的结果，失败返回 Result.failure。
 */
private suspend fun GamePackDownloader.downloadPackOnly(
    gameId: String,
    packId: String,
    token: String,
    callback: ((Long, Long) -> Unit)?,
    worker: PackDownloader,
    fileName: String
): Result<Any?> {
    return try {
        val entry = ensureInstalled(gameId, packId)
        when (val d = decideVersion(entry, token)) {
            is Decision.Skip -> Result.success(d.holder)

            is Decision.Proceed -> {
                // A null callback becomes a no-op, so later steps never receive null.
                when (val p = downloadDynamic(d, token, callback ?: { _, _ -> })) {
                    is DownloadStep.AlreadyReady -> Result.success(p.holder)
                    is DownloadStep.Proceed -> {
                        val file = downloadWithLock(p, worker, callback ?: { _, _ -> })
                        Result.success(buildDecryptParams(p, file, fileName))
                    }
                }
            }
            else -> error("unknown decision $d")
        }
    } catch (e: CancelledException) {
        RequestTracker2.removeSize(gameId)
        Result.failure(e)
    } catch (e: PausedException) {
        RequestTracker2.removeSize(gameId)
        Result.failure(e)
    } catch (ce: CancellationException) {
        // 协程级别取消，不能吞，向外传播
        RequestTracker2.removeSize(gameId)
        throw ce
    } catch (e: Exception) {
        RequestTracker2.removeSize(gameId)
        when {
            // Cancel or pause signals that arrive as plain exceptions, directly or as the cause,
            // are mapped to the typed exceptions so callers can tell them apart from real errors.
            e.message == "cancelled" || e.cause?.message == "cancelled" ->
                Result.failure(CancelledException())

            e.message == "paused" || e.cause?.message == "paused" ->
                Result.failure(PausedException())

            else -> {
                // The code stays null unless the error is an HttpException.
                val code = (e as? HttpException)?.code
                val msg = e.message
                Log.e("GamePackDL", "downloadPackOnly fail gameId=$gameId code=$code msg=$msg", e)
                Result.failure(e)
            }
        }
    }
}
