package app.core

/**
 * Every field is nullable, so a key absent from the JSON leaves that property null. JsonName fixes
 * each wire key, so renaming a property leaves the JSON unchanged.
 */
data class ResourceGameDto(
    @field:JsonName("gameId") val gameId: Long?,
    @field:JsonName("gameName") val gameName: String?,
    @field:JsonName("gameSubtitle") val gameSubtitle: String?,
    @field:JsonName("gameSummary") val gameSummary: String?,
    @field:JsonName("gameIcon") val gameIcon: String?,
    @field:JsonName("gameCoverImage") val gameCoverImage: String?,
    @field:JsonName("gamePrimaryCategory") val gamePrimaryCategory: String?,
    @field:JsonName("gameSecondaryCategory") val gameSecondaryCategory: String?,
    @field:JsonName("gameTag") val gameTag: String?,
    @field:JsonName("filterTag") val filterTag: String?,
    @field:JsonName("gameControlMode") val gameControlMode: String?,
    @field:JsonName("gameSupportPlayers") val gameSupportPlayers: String?,
    @field:JsonName("sellingPoints") val sellingPoints: String?,
    @field:JsonName("isNew") val isNew: Boolean?,
    @field:JsonName("isRecommended") val isRecommended: Boolean?,
    @field:JsonName("sortWeight") val sortWeight: Int?,
    @field:JsonName("detailVersion") val detailVersion: Long?
)
