package app.core

import com.google.gson.annotations.SerializedName

/**
 * 设备认证接口返回数据
 *
 * 使用 Gson 反序列化。
 */
data class DeviceAuthResponseDto(
    @SerializedName("expires") val expires: Long,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("domain") val domain: String,
    @SerializedName("url") val url: DeviceUrlDto
)
