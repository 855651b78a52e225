/*
 * Resolves the URL of the controller connect page. It prefers a fresh answer from the repository,
 * then the cached path, and only then fetches device auth. The path it gets is returned as it is
 * when absolute, or joined to the stored base URL when relative.
 */
package app.core

/**
 * The device-auth connect URL: the page a phone opens, from the QR code shown on the TV, to join
 * this device as a controller. It is the `url.connect` of the device authentication answer; the
 * device is authenticated again when it has no id yet or its URL config has expired. A path is
 * joined to the configured base URL; a full http(s) URL is used as it is.
 */
class ConnectQrUrlProvider(
    private val repository: DeviceAuthRepository,
    private val configStore: DeviceConfigStore,
) {
    @Volatile
    private var connectPath: String? = null

    /** The connect URL, or null when the server gave none. Network or auth failures throw. */
    suspend fun fetchConnectQrUrl(): String? {
        val fresh = repository.provide()
        // A fresh answer always replaces the cache, even with a blank path.
        if (fresh != null) connectPath = fresh.url.connect
        // The network fetch runs only when nothing fresh came and nothing is cached.
        val path = connectPath ?: repository.fetchDeviceAuth().url.connect.also { connectPath = it }
        if (path.isBlank()) return null
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        val base = configStore.current().baseUrl ?: return null
        // Exactly one slash joins the parts: base a/ and path /b give a/b.
        return base.trimEnd('/') + "/" + path.trimStart('/')
    }
}
