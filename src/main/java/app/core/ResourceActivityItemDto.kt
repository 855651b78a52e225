package app.core

import com.google.gson.annotations.SerializedName

/**
 * One welfare activity of a game, as the resource API returns it (the game detail's activityList and
 * the welfare list). Every field is nullable, so a missing key gives null.
 */
data class ResourceActivityItemDto(
    @SerializedName("activityId") val activityId: Long? = null,
    @SerializedName("activityName") val activityName: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("linkUrl") val linkUrl: String? = null,
    @SerializedName("sort") val sortOrder: Int? = null,
)
