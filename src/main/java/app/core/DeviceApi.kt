package app.core

import app.core.ak
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit paths resolve against the configured base URL.
 */
interface DeviceApi {
    @POST("zl-game-app/device/info")
    fun fetchDeviceInfo(@Body body: DeviceInfoRequest): ak<ZlResponse<Any?>>

    @POST("zl-game-app/device/auth")
    fun authDevice(@Body body: DeviceAuthRequest): ak<ZlResponse<DeviceAuthResponse>>
}
