package app.core

/**
 * The device's configuration as the device authentication left it: the device id, the API base URL
 * and page path handed to the web pages, and the hosts those pages may be loaded from. Any field is
 * null until the device has been authenticated.
 */
data class DeviceConfig(
    @JvmField val deviceId: String? = null,
    @JvmField val baseUrl: String? = null,
    @JvmField val urlPath: String? = null,
    @JvmField val trustedHosts: String? = null,
    /** Host images are served from, when the configuration names one. */
    @JvmField val cdnHost: String? = null,
    /** Path of the member centre page, joined to [baseUrl]. */
    @JvmField val memberPath: String? = null,
)
