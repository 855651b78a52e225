package app.core

/**
 * Every field is non-null here; localGames can still be an empty list.
 */
data class ResourceMyGamesRequestDto(
    @field:JsonName("deviceId")
    val deviceId: String,
    @field:JsonName("deviceType")
    val deviceType: String,
    @field:JsonName("appVersion")
    val appVersion: String,
    @field:JsonName("appId")
    val appId: String,
    @field:JsonName("localGames")
    val localGames: List<ResourceLocalGameDto>
)
