/*
 * Makes callers wait until delayer holds a start stamp and at least MIN_DELAY_MS of elapsed
 * realtime has passed since that stamp.
 */
package app.core

import android.os.SystemClock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

object DeviceStartDeferrer {
    private const val MIN_DELAY_MS = 1_000L

    /** Completed with the elapsed-realtime stamp when the lobby home is first entered. */
    @JvmField
    val delayer = CompletableDeferred<Long>()

    suspend fun waitMinimumDelay() {
        val startedAtMs: Long = delayer.await()
        // For example, a stamp of 5000 read at 5300 leaves 700 ms to delay, while any time from
        // 6000 on leaves nothing.
        val remainingMs = MIN_DELAY_MS - (SystemClock.elapsedRealtime() - startedAtMs)
        if (remainingMs > 0L) {
            DiagLog.log(4, "WpsUdpDiag", "DeviceSocketStartDefer.wait remainingMs=$remainingMs", null)
            delay(remainingMs)
        }
    }
}
