/*
 * Ties the local device server to the current LAN address, using only LanIpResolver and the
 * server's running flag.
 */
package app.core

/**
 * Follows the device's LAN address for the local device server: on a rebind the address is read
 * again and, when it changed while the server runs, the server is restarted so its sockets bind
 * afresh on the new network.
 */
class DeviceLanIpMonitor(private val server: LocalDeviceServer) {
    /** The LAN address read by the last rebind; null before the first. */
    @Volatile
    var lanIp: String? = null
        private set

    fun rebind(reason: String) {
        val ip = LanIpResolver.resolveLanIp()
        val previous = lanIp
        lanIp = ip
        DiagLog.log(4, "WpsUdpDiag", "DeviceLanIpMonitor.rebind reason=$reason ip=$previous->$ip", null)
        // The first rebind compares against null, so a running server restarts unless the address
        // resolves to null. An unchanged address, or a stopped server, leaves the server alone.
        if (ip != previous && server.running.get()) {
            server.stop()
            server.start()
        }
    }
}
