/*
 * Retrofit interface declaring two POST calls on the device endpoints, each returning an
 * unexecuted Call of ZlResponse.
 */
package app.core

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {
    @POST("zl-game-app/device/info")
    fun fetchDeviceInfo(@Body body: DeviceInfoRequest): Call<ZlResponse<Any?>>

    @POST("zl-game-app/device/auth")
    fun authDevice(@Body body: DeviceAuthRequest): Call<ZlResponse<DeviceAuthResponseDto>>
}
