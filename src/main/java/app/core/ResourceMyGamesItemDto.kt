package app.core

/**
 * Every field is nullable; lastPlayTime stays a string and is not parsed here.
 */
public data class ResourceMyGamesItemDto(
    @JsonName("gameId") val gameId: Long?,
    @JsonName("gameName") val gameName: String?,
    @JsonName("gameIcon") val gameIcon: String?,
    @JsonName("pluginId") val pluginId: String?,
    @JsonName("lastPlayTime") val lastPlayTime: String?,
    @JsonName("playCount") val playCount: Int?,
    @JsonName("game") val game: ResourceGameDto?
)
