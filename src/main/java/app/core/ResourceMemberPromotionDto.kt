/*
 * Gson-mapped member promotion with all fields nullable and defaulting to null. The fixedPageKey
 * property is read from the JSON key fixedPageClientKey, not from a key of its own name.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceMemberPromotionDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("buttonText") val buttonText: String? = null,
    @SerializedName("badgeText") val badgeText: String? = null,
    @SerializedName("jumpType") val jumpType: String? = null,
    @SerializedName("jumpTarget") val jumpTarget: String? = null,
    @SerializedName("gameId") val gameId: Long? = null,
    @SerializedName("topicId") val topicId: Long? = null,
    @SerializedName("fixedPageId") val fixedPageId: String? = null,
    @SerializedName("fixedPageClientKey") val fixedPageKey: String? = null
) {

}
