/*
 * A suspend function object that Java can launch. Invoking it awaits
 * DongleManager.reclaimUsbAfterGame and then yields Unit.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * Dongle coroutine blocks launched from Java; kind 1 takes the USB dongle back after the game
 * runtime went to the background (300 ms settle, then back-off retries).
 */
class DongleResumeTask(@JvmField val kind: Int, @JvmField val arg: Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        DongleManager.reclaimUsbAfterGame()
        return Unit
    }
}
