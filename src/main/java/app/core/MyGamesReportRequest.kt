/*
 * Request body for reporting a game event from this device; Gson writes each property under the
 * JSON key given in its SerializedName annotation, and localVersion and durationSeconds may be
 * null.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceMyGamesReportRequestDto(
    @SerializedName("gameId")
    val gameId: Long,
    @SerializedName("eventType")
    val eventType: String,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("appVersion")
    val appVersion: String,
    @SerializedName("appId")
    val appId: String,
    @SerializedName("localVersion")
    val localVersion: String?,
    @SerializedName("durationSeconds")
    val durationSeconds: Int?
)
