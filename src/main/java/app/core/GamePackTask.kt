package app.core

import android.content.Context
import android.util.Log
import java.util.concurrent.CancellationException

class GamePackTask(
    private val primary: SessionRepository,
    private val gameId: String,
    private val name: String,
    private val version: String,
    private val downloadUrl: String,
    private val callback: ProgressCallback
) {
    suspend fun run(): Result<Any?> {
        return try {
            // A resolve failure returns at once, bypassing the catch blocks and their logging.
            val plan = primary.resolveInstall(
                this.gameId,
                name,
                version,
                downloadUrl,
                InstallOptions(),
                ProgressForwarder(1, callback)
            ).getOrElse { return Result.failure(it) }
            when (plan) {
                is ReadyPlan -> Result.success(plan.value)
                is DownloadPlan -> primary.install(plan.target, callback)
            }
        } catch (aborted: InstallAbortedException) {
            Result.failure(aborted)
        } catch (kotlinCancellationException: CancellationException) {
            throw kotlinCancellationException
        } catch (exception: Exception) {
            // Wrapped aborts become a plain InstallAbortedException, so callers see one abort
            // type.
            if (ErrorCauses.abortCause(exception) != null) {
                Result.failure(InstallAbortedException())
            } else {
                val code = (exception as? CodedException)?.code
                Log.e("GamePackDL", "ensureInstalled fail gameId=" + this.gameId + " code=" + code + " msg=" + exception.message, exception)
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
            report
        }
        val error = outcome.exceptionOrNull()
        if (error != null) {
            Log.e("MyGamesFinish", "report finish error: " + error.message, error)
        }
        return outcome
    }
}
