/*
 * Holds the fields of a device-info request as an immutable value. Gson maps each property to a
 * JSON key of the same name when the object is serialized or parsed.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class DeviceInfoRequest(
    @SerializedName("appId") val appId: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("nonce") val nonce: String,
    @SerializedName("signature") val signature: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("udpServer") val udpServer: String,
    @SerializedName("udpServerName") val udpServerName: String,
    @SerializedName("tcpServer") val tcpServer: String,
    @SerializedName("tcpServerName") val tcpServerName: String,
)
