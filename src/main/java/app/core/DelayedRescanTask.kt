/*
 * Runs a backoff series of dongle rescans: for each delay in DongleManager.backoffDelaysMs it
 * suspends, then reads the USB status and chooses a soft reconnect, no action, or a full
 * disconnect, reconnect and scan. The loop stops early once DongleManager reports releasedForGame
 * or releasedForBackground. After every attempt, even one that failed or found no dongle, it
 * dispatches a dongle update, refreshes the connection state and logs the delay.
 */
package app.core

import kotlinx.coroutines.delay

suspend fun delayedRescanTask() {
    // Delays run in list order and each one is waited in full after the previous pass, so an empty
    // list means no attempt at all.
    for (d in DongleManager.backoffDelaysMs) {
        delay(d)
        // This is checked after the wait, so a release that happens during the delay still keeps
        // the dongle from being touched.
        if (DongleManager.releasedForGame || DongleManager.releasedForBackground) {
            break
        }
        // An exception here is only logged at level 6, and the loop goes on to the next delay.
        runCatching {
            // With no dongle the attempt is skipped, but the dispatch and refresh below still run.
            val dongle = DongleManager.dongle ?: return@runCatching
            val usbConnected = dongle.IsUsbConnect()

            // Status 1 skips all work, -1 takes the soft path, and any other value, 0 included,
            // takes the hard-reclaim branch.
            when (usbConnected) { 
                // USB permission is disabled: only a soft reconnect is attempted.
                -1 -> {
                    DiagLog.log(5, "WpsUdpDiag", "Dongle.delayedRescan skip hard reclaim: permission DISABLED ${d}ms", null)
                    DongleManager.forceUninitBleUsbDongle(dongle, "delayedRescan softOnly(permissionDisabled) delayMs=$d")
                    DongleManager.logDongleOp("Reconnect_UsbDevice", "from=delayedRescan softOnly delayMs=$d")
                    dongle.Reconnect_UsbDevice()
                    DongleManager.scanAndCapture(dongle, "delayedRescan softOnly delayMs=$d")
                }

                1 -> {
                    DongleManager.logDongleOp(
                        "delayedResync",
                        "skipScan reason=alreadyConnected delayMs=$d status=1",
                    )
                    DiagLog.log(4, "WpsUdpDiag", "Dongle.delayedRescan alreadyConnected skipScan ${d}ms", null)
                }

                else -> {
                    DiagLog.log(4, "WpsUdpDiag", "Dongle.delayedRescan hardReclaim ${d}ms", null)
                    DongleManager.forceUninitBleUsbDongle(
                        dongle,
                        "delayedRescan hardReclaim delayMs=$d status=$usbConnected",
                    )
                    DongleManager.logDongleOp("Disconnect_Device", "from=delayedRescan hardReclaim delayMs=$d")
                    // The disconnect step is what sets this path apart from the soft one, which
                    // only reconnects.
                    dongle.Disconnect_Device()
                    DongleManager.logDongleOp("Reconnect_UsbDevice", "from=delayedRescan hardReclaim delayMs=$d")
                    dongle.Reconnect_UsbDevice()
                    DongleManager.scanAndCapture(dongle, "delayedRescan hardReclaim delayMs=$d")
                }
            }
        }.onFailure { DiagLog.log(6, "WpsUdpDiag", "Dongle.delayedRescan failed", it) }
        DongleManager.dispatchDongleUpdate()
        DongleManager.refreshConnectionState()
        DiagLog.log(4, "WpsUdpDiag", "Dongle.delayedRescan ${d}ms", null)
    }
}
