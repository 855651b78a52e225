package app.core

import kotlinx.coroutines.delay

/**
 * DongleManager's watch job after a claim: for a while it follows the dongle's BLE object, so a
 * replacement made by a rescan is captured (and later torn down) and a cleared field is noted.
 */
object BleFieldWatcher {
    private const val PERIOD_MS = 1000L
    private const val MAX_TICKS = 30

    suspend fun watch() {
        while (DongleManager.watchTick < MAX_TICKS) {
            if (DongleManager.releasedForGame || DongleManager.releasedForBackground) return
            val dongle = DongleManager.dongle ?: return
            val ble = DongleManager.getBleUsbDongleField(dongle)
            if (ble != null && ble !== DongleManager.lastBleRef) {
                DongleManager.captureBleRef(dongle, "watch tick=${DongleManager.watchTick}")
            } else if (ble == null && DongleManager.lastBleRef != null && !DongleManager.bleReleased) {
                DongleManager.bleReleased = true
                DongleManager.logDongleOp("bleWatch", "field_cleared tick=${DongleManager.watchTick}")
            }
            DongleManager.watchTick++
            delay(PERIOD_MS)
        }
    }
}
