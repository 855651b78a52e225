package app.core

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key absent from the JSON leaves that property null. SerializedName fixes
 * each wire key, so renaming a property leaves the JSON unchanged.
 */
data class ResourceGameDto(
    @field:SerializedName("gameId") val gameId: Long?,
    @field:SerializedName("gameName") val gameName: String?,
    @field:SerializedName("gameSubtitle") val gameSubtitle: String?,
    @field:SerializedName("gameSummary") val gameSummary: String?,
    @field:SerializedName("gameIcon") val gameIcon: String?,
    @field:SerializedName("gameCoverImage") val gameCoverImage: String?,
    @field:SerializedName("gamePrimaryCategory") val gamePrimaryCategory: String?,
    @field:SerializedName("gameSecondaryCategory") val gameSecondaryCategory: String?,
    @field:SerializedName("gameTag") val gameTag: String?,
    @field:SerializedName("filterTag") val filterTag: String?,
    @field:SerializedName("gameControlMode") val gameControlMode: String?,
    @field:SerializedName("gameSupportPlayers") val gameSupportPlayers: String?,
    @field:SerializedName("sellingPoints") val sellingPoints: String?,
    @field:SerializedName("isNew") val isNew: Boolean?,
    @field:SerializedName("isRecommended") val isRecommended: Boolean?,
    @field:SerializedName("sortWeight") val sortWeight: Int?,
    @field:SerializedName("detailVersion") val detailVersion: Long?
)
