/*
 * Resets the coordinator's launch state for a new session under its lock, drops requests whose
 * generation no longer matches requestCounter, then stops the billing foreground service and
 * schedules a delayed report of deducted seconds.
 */
package app.core

import com.mivivia.android.WpsApplication
import com.mivivia.android.feature.gamelaunch.billing.GameBillingForegroundService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun GameDurationCoordinator.resetGameLaunch(
    generation: Int,
    previousSessionId: String,
    sessionId: String,
) {
    return resetGameLaunchUnderLock(generation, previousSessionId, sessionId)
}

private suspend fun GameDurationCoordinator.resetGameLaunchUnderLock(
    generation: Int,
    previousSessionId: String,
    sessionId: String,
) {
    // lock.unlock(null) sits in finally, so it also runs on both early returns and on exceptions.
    lock.lock()
    try {
        // A newer request has superseded this one.
        if (generation != requestCounter.get()) return
        resetState()
        // Checked again after resetState so that a request superseded in the meantime leaves the
        // session ids unchanged.
        if (generation != requestCounter.get()) return
        pendingSessionId = previousSessionId
        this.sessionId = sessionId
        cachedTerminalId.set(null)
        busy.set(false)
        stopRequested.set(false)
        ended.set(false)
        activeKeys.clear()
        activeKey = null
        activeLevel = 0
        GameBillingForegroundService.stop(sessionStore.target as WpsApplication)
        // launch returns without waiting, so the lock is released before the 100 ms delay and the
        // report finish.
        timerJob = scope.launch {
            delay(100L)
            val deductedSeconds = totalDeductedSeconds.get()
            // A zero or negative total skips the report, and so does a null session.
            if (deductedSeconds <= 0) return@launch
            session?.let { currentSession ->
                durationService.reportConsumedDurationIfNeeded(
                    totalDeductedSec = deductedSeconds,
                    estimatedSeconds = currentSession.totalEstimatedSeconds,
                )
            }
        }
    } finally {
        lock.unlock(null)
    }
}
