/*
 * After a session ends, logs the seconds deducted against the estimate and then refreshes the
 * user's rights through AppGraph. Nothing happens when the deduction is zero or negative. When the
 * graph is not initialised, the refresh is skipped with a warning and nothing is thrown.
 */
package app.core

import android.util.Log

/** The play-time estimate of a running session: seconds deducted so far plus the seconds left. */
data class SessionEstimate(val totalEstimatedSeconds: Int)

/**
 * Reports the play time a finished session consumed: logs it against the session's estimate and,
 * when seconds were deducted, asks the server for the user's rights again so the new balance shows.
 */
object ConsumedDurationReporter {
    private const val TAG = "GameDurationCoord"

    suspend fun reportConsumedDurationIfNeeded(totalDeductedSec: Int, estimatedSeconds: Int) {
        if (totalDeductedSec <= 0) return
        Log.i(TAG, "session consumed ${totalDeductedSec}s of estimated ${estimatedSeconds}s")
        // Warns only when an estimate exists (at least 1) and was exceeded. For example, an
        // estimate of 600 with 650 deducted warns, while an estimate of 0 with 650 deducted does
        // not.
        if (estimatedSeconds in 1 until totalDeductedSec) {
            Log.w(TAG, "deducted ${totalDeductedSec}s exceeds the estimate ${estimatedSeconds}s")
        }
        if (!AppGraph.initialized) {
            Log.w(TAG, "reportConsumedDuration: ZlAppGraph.init(context) must be called first")
            return
        }
        try {
            AppGraph.userRightsRepository.refreshUserRights()
        } catch (ce: kotlinx.coroutines.CancellationException) {
            throw ce
        } catch (e: Exception) {
            Log.w(TAG, "rights refresh after session reset failed: ${e.message}", e)
        }
    }
}
