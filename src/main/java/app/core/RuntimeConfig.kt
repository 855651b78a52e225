package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RuntimeConfig(
    val gateway: ZlGameRemoteApi
) {
    /**
     * The host (the app id) is read once, at construction. A blank value throws, so no instance
     * exists without a host.
     */
    val host: String = ZlRuntimeConfig.APP_ID.ifBlank { error("ZlRuntimeConfig not installed") }
    val sdkVersion: String = "1.0.3"
    val deviceType: String = "tv"

    suspend fun callRemote(deviceId: String, gameIds: List<*>): Result<Any?> {
        return withContext(Dispatchers.IO) {
            // Gateway exceptions come back as Result.failure instead of propagating. Both calls
            // send the same host, SDK version and device type.
            runCatching { gateway.query(deviceId, gameIds, host, sdkVersion, deviceType) }
        }
    }

    @JvmName("invokeWithArgs")
    suspend fun invokeWithArgs(
        deviceId: String,
        gameId: String,
        eventType: String,
        localVersion: String?,
        durationSeconds: Int?
    ): Result<Any?> {
        return withContext(Dispatchers.IO) {
            runCatching {
                gateway.report(deviceId, gameId, eventType, localVersion, durationSeconds, host, sdkVersion, deviceType)
            }
        }
    }
}
