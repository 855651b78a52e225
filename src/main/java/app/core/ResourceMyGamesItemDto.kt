/*
 * Holds one my-games entry read by Gson from the named JSON keys, with an optional nested
 * ResourceGameDto; every field is nullable, so missing keys stay null.
 */
package app.core

import com.google.gson.annotations.SerializedName

public data class ResourceMyGamesItemDto(
    @SerializedName("gameId") val gameId: Long?,
    @SerializedName("gameName") val gameName: String?,
    @SerializedName("gameIcon") val gameIcon: String?,
    @SerializedName("pluginId") val pluginId: String?,
    @SerializedName("lastPlayTime") val lastPlayTime: String?,
    @SerializedName("playCount") val playCount: Int?,
    @SerializedName("game") val game: ResourceGameDto?
)
