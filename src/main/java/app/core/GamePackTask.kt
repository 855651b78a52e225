package app.core

import android.content.Context
import android.util.Log
import java.util.concurrent.CancellationException

/**
 * Makes sure one game's package is installed: prepares it (version check and download), then
 * installs a downloaded package. Progress goes to [callback] as a percentage (0 to 100).
 */
class GamePackTask(
    private val primary: SessionRepository,
    private val gameId: String,
    private val source: String?,
    private val name: String,
    private val iconUrl: String?,
    private val callback: EditorWriter,
) {
    suspend fun run(): Result<Any?> {
        return try {
            val progress = ProgressListener { downloaded, total ->
                callback.invoke(if (total > 0L) (downloaded * 100L / total).toInt().coerceIn(0, 100) else 0)
            }
            // A prepare failure returns at once, bypassing the catch blocks and their logging.
            val plan = primary.sendRequest(gameId, source, name, iconUrl, PackDownloader(), progress)
                .getOrElse { return Result.failure(it) }
            when (plan) {
                // A downloaded package still has to be installed; a ready one is returned as is.
                is DownloadedPack -> primary.execute(plan.pack, callback)
                else -> Result.success(plan)
            }
        } catch (aborted: CancelledException) {
            Result.failure(aborted)
        } catch (kotlinCancellationException: CancellationException) {
            throw kotlinCancellationException
        } catch (exception: Exception) {
            // Wrapped aborts become a plain CancelledException, so callers see one abort type.
            if (generateSequence(exception.cause) { it.cause }.any { it is CancelledException }) {
                Result.failure(CancelledException())
            } else {
                Log.e("GamePackDL", "ensureInstalled fail gameId=" + this.gameId + " msg=" + exception.message, exception)
                Result.failure(exception)
            }
        }
    }
}

class MyGamesFinishReport(
    private val context: Context,
    private val gameId: String,
    private val durationSec: Int?
) {
    /**
     * The outer Result covers init and thrown errors. The inner one is the report's own, so a
     * rejected report gives success(failure).
     */
    suspend fun run(): Result<Result<Unit>> {
        val outcome = runCatching {
            AppGraph.init(context.applicationContext)
            if (!AppGraph.initialized) {
                throw IllegalStateException("ZlAppGraph.init(context) must be called first")
            }
            // The "finish" event always sends a null local version.
            val report = AppGraph.myGamesRepository.reportEvent(gameId, "finish", null, durationSec)
            val failure = report.exceptionOrNull()
            if (failure != null) {
                Log.e("MyGamesFinish", "report finish failed: " + failure.message)
            }
            report.onSuccess {
                Log.e("MyGamesFinish", "finish reported gameId=" + gameId + " durationSec=" + durationSec)
            }
            // Only success or failure matters to the caller, not the reply itself.
            report.map { }
        }
        val error = outcome.exceptionOrNull()
        if (error != null) {
            Log.e("MyGamesFinish", "report finish error: " + error.message, error)
        }
        return outcome
    }
}
