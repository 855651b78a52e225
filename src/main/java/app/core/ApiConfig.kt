package app.core

/**
 * API base URL (always ending in "/") and key for the app server, set once by
 * AppGraph.initialize from the native runtime credentials. Empty until then.
 */
object ApiConfig {
    @JvmField
    @Volatile
    var baseUrl: String = ""

    @JvmField
    @Volatile
    var apiKey: String = ""
}
