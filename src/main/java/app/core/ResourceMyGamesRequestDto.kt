/*
 * Request body that Gson serializes under the listed JSON keys, carrying the device id and type,
 * app version, app id and the local games list.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceMyGamesRequestDto(
    @field:SerializedName("deviceId")
    val deviceId: String,
    @field:SerializedName("deviceType")
    val deviceType: String,
    @field:SerializedName("appVersion")
    val appVersion: String,
    @field:SerializedName("appId")
    val appId: String,
    @field:SerializedName("localGames")
    val localGames: List<ResourceLocalGameDto>
)
