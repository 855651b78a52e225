package app.core

/**
 * A device authentication as the app uses it: when it expires, the device id and domain, and the
 * login, member and connect URLs the server handed out.
 */
data class SessionInfo(
    val expires: Long,
    val deviceId: String,
    val domain: String,
    val loginUrl: String,
    val memberUrl: String,
    val connectUrl: String,
)
