package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RuntimeConfig(
    val gateway: ResourceClient
) {
    /**
     * The host is read once, at construction. A blank value logs and then throws, so no instance
     * exists without a host.
     */
    val host: String = if (!StringRegions.isBlank(GlassStrokeHelper.host)) {
        GlassStrokeHelper.host
    } else {
        Log2.fail("ZlRuntimeConfig not installed")
        throw NullPointerException()
    }
    val sdkVersion: String = "1.0.3"
    val deviceType: String = "tv"

    suspend fun callRemote(deviceId: String, gameIds: List<*>): Result<Any?> {
        return withContext(Dispatchers.IO) {
            // Gateway exceptions come back as Result.failure instead of propagating. Both calls
            // send the same host, SDK version and device type.
            runCatching { gateway.query(deviceId, gameIds, host, sdkVersion, deviceType) }
        }
    }

    suspend fun invokeWithArgs(
        deviceId: String,
        gameId: String,
        eventType: String,
        localVersion: String,
        durationSeconds: Int?
    ): Result<Any?> {
        return withContext(Dispatchers.IO) {
            runCatching {
                gateway.report(deviceId, gameId, eventType, localVersion, durationSeconds, host, sdkVersion, deviceType)
            }
        }
    }
}
