/*
 * A polling loop that runs until its coroutine is cancelled.
 */
package app.core

import kotlinx.coroutines.delay

/** DongleManager's monitor job: refreshes the controller state once a second while it runs. */
object DongleConnectionMonitor {
    private const val PERIOD_MS = 1000L

    suspend fun monitor() {
        while (true) {
            // refreshConnectionState itself does nothing while the dongle is released.
            runCatching { DongleManager.refreshConnectionState() }
            // delay is where cancellation ends the loop. runCatching guards only the refresh, so
            // one failing call never stops the polling.
            delay(PERIOD_MS)
        }
    }
}
