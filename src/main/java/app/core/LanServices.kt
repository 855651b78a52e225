package app.core

/**
 * The LAN side of the device services: [events] binds the network event flow ([EventFlow]),
 * [monitor] rebinds the local device server when the LAN address changes.
 */
class LanServices(
    @JvmField val events: Binding,
    @JvmField val monitor: DeviceLanIpMonitor,
)
