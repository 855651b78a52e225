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
            is PackDecision.Skip -> d.outcome

            is PackDecision.Proceed -> {
                when (val p = downloadDynamic(d, token, callback)) {
                    is DynamicResult.Finished -> p.outcome
                    is DynamicResult.Proceed -> {
                        val file = downloadWithLock(p, worker, callback)
                        buildDecryptParams(p, file, fileName)
                    }
                }
            }
        }
    } catch (e: CancelledException) {
        // These catches come before the generic one, so typed cancel and pause failures skip
        // message matching and logging.
        RequestTracker.removeSize(gameId)
        Result.failure(e)
    } catch (e: PausedException) {
        RequestTracker.removeSize(gameId)
        Result.failure(e)
    } catch (ce: CancellationException) {
        // 协程级别取消，不能吞，向外传播
        RequestTracker.removeSize(gameId)
        throw ce
    } catch (e: Exception) {
        // Every failure path clears the tracked size for gameId before returning or rethrowing.
        RequestTracker.removeSize(gameId)
        when {
            // Wrapped errors whose own message or cause message is "cancelled" or "paused" become
            // the typed exceptions.
            e.message == "cancelled" || e.cause?.message == "cancelled" ->
                Result.failure(CancelledException())

            e.message == "paused" || e.cause?.message == "paused" ->
                Result.failure(PausedException())

            else -> {
                // The code stays null unless the error is an HttpStatusException.
                val code = (e as? HttpStatusException)?.code
                val msg = e.message
                Log.e("GamePackDL", "downloadPackOnly fail gameId=$gameId code=$code msg=$msg", e)
                Result.failure(e)
            }
        }
    }
}
