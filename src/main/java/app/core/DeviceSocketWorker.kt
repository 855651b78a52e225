/*
 * Runs one device-socket task chosen by kind. Three kinds call the app graph, which must be
 * initialized, to fetch a QR URL, restart the coordinator when logged in, or connect. Any other
 * kind polls the USB dongle under the DongleManager lock, tracking connection changes, a shared
 * tick counter for periodic checks and a miss counter that sets the back-off delay.
 */
package app.core

import com.sylatro.usbandroidplayer.USB_JS_Dongle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * One device-socket step chosen by kind: 0 fetches the connect QR URL, 1 and 2 restart the socket
 * when signed in, 3 connects to the URL in arg, 4 polls the dongle.
 */
class DeviceSocketWorker(@JvmField val kind: Int, @JvmField val arg: Any?) : suspend (CoroutineScope) -> Any? {

    /**
     * Kinds 1 and 2 behave the same, and any kind outside 0 to 3 falls through to dongle polling.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> fetchConnectQrUrl()
        1, 2 -> restartIfSignedIn()
        // arg must be a String; any other value, including null, throws a cast exception out of
        // invoke.
        3 -> connect(arg as String)
        else -> scope.pollDongle()
    }

    suspend fun fetchConnectQrUrl(): String? {
        // Any failure becomes null instead of propagating, including an uninitialized graph or a
        // non-String result.
        return runCatching {
            if (!AppGraph.initialized) {
                throw IllegalStateException("ZlAppGraph.init(context) must be called first")
            }
            AppGraph.connectQrUrlProvider.fetchConnectQrUrl() as String
        }.getOrNull()
    }

    suspend fun connect(url: String) {
        // Unlike the other steps, an uninitialized graph or a connect failure propagates to the
        // caller.
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        AppGraph.deviceSocketCoordinator.connect(url)
    }

    suspend fun restartIfSignedIn() {
        // Failures are logged at level 6 and swallowed.
        runCatching {
            if (!AppGraph.initialized) {
                throw IllegalStateException("ZlAppGraph.init(context) must be called first")
            }
            // Without a token there is nothing to restart and nothing is logged.
            if (!AppGraph.tokenStore.isLoggedIn()) return
            if (!AppGraph.initialized) {
                throw IllegalStateException("ZlAppGraph.init(context) must be called first")
            }
            AppGraph.deviceSocketCoordinator.restart()
            DiagLog.log(4, "WpsUdpDiag", "DeviceSocketAppLifecycle.restarted", null)
        }.onFailure {
            DiagLog.log(6, "WpsUdpDiag", "DeviceSocketAppLifecycle.restart failed", it)
        }
    }

    suspend fun CoroutineScope.pollDongle() {
        // Polling stops on cancellation or when either release flag is set. The flags are
        // rechecked after every sleep, which lasts at most one second.
        while (isActive && !DongleManager.releasedForGame && !DongleManager.releasedForBackground) {
            var usbConnected = false
            // Dongle state and transitions change only under this lock, while the listener call
            // and the delays run outside it.
            synchronized(DongleManager) {
                val dongle: USB_JS_Dongle? = DongleManager.dongle
                if (dongle != null) {
                    val ble = DongleManager.getBleUsbDongleField(dongle)
                    // The BLE reference is stored and logged only when its identity changes.
                    if (ble != null && ble !== DongleManager.lastBleRef) {
                        DongleManager.lastBleRef = ble
                        DongleManager.logDongleOp(
                            "captureBleRef",
                            "source=pollFieldSnapshot ble=" + System.identityHashCode(ble)
                        )
                    }
                    // If IsUsbConnect throws, the pass counts as disconnected.
                    val connected = runCatching { dongle.IsUsbConnect() == 1 }.getOrDefault(false)
                    if (connected) {
                        // onUsbReconnected fires only on a change from not connected to connected.
                        if (!DongleManager.usbConnected) {
                            DongleManager.onUsbReconnected(dongle, "pollUsbReconnected")
                        }
                        DongleManager.usbConnected = true
                        usbConnected = true
                    } else {
                        if (DongleManager.lastBleRef != null || DongleManager.getBleUsbDongleField(dongle) != null) {
                            DongleManager.onUsbLost(dongle, "pollUsbLost")
                        }
                        DongleManager.usbConnected = false
                    }
                }
            }
            // A null dongle leaves usbConnected false, so that pass counts as a miss.
            if (usbConnected) {
                DongleManager.missedPolls = 0
                // Post-increment compares the old value, so the check runs when the counter reads
                // 10, on every 11th pass. Both branches share this counter.
                if (DongleManager.pollTicks++ >= 10) {
                    DongleManager.pollTicks = 0
                    DongleManager.runPeriodicCheck()
                }
                DongleManager.pollListener?.invoke()
                delay(50L)
            } else {
                // The counter is incremented before the delay is chosen, so the first miss reads
                // 1.
                DongleManager.missedPolls++
                if (DongleManager.pollTicks++ >= 10) {
                    DongleManager.pollTicks = 0
                    DongleManager.runPeriodicCheck()
                }
                // Back off the longer the USB link stays down.
                val misses = DongleManager.missedPolls
                // Misses 1 to 3 wait 200 ms, 4 to 19 wait 500 ms, and 20 or more wait 1000 ms; a
                // connected pass resets the count.
                delay(if (misses < 4) 200L else if (misses < 20) 500L else 1000L)
            }
        }
    }
}

/**
 * Device socket coordinator (ApiGateway kind 41): makes this device reachable for a phone that
 * opened the connect [url]: the LAN server is started (a running one is kept) and its endpoints
 * are reported to the server through the device-info channel.
 */
suspend fun ApiGateway.connect(url: String) {
    // A blank url throws IllegalArgumentException before the server is started.
    require(url.isNotBlank()) { "connect url is blank" }
    (source as LocalDeviceServer).start()
    // Only the URL length is logged, not its text.
    DiagLog.log(4, "WpsUdpDiag", "DeviceSocket.connect urlLen=" + url.length, null)
    (store as DataHolder).reportDeviceInfo()
}
