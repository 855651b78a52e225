/*
 * Gson-mapped payload for a resource upgrade popup: image, jump target, daily display limit,
 * target and required app codes, and update mode. Every field is nullable, so a missing JSON key
 * maps to null.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceUpgradePopupDto(
    @field:SerializedName("id") val id: String?,
    @field:SerializedName("imageUrl") val imageUrl: String?,
    @field:SerializedName("jumpUrl") val jumpUrl: String?,
    @field:SerializedName("dailyDisplayLimit") val dailyDisplayLimit: Int?,
    @field:SerializedName("targetAppCode") val targetAppCode: Int?,
    @field:SerializedName("requiredAppCode") val requiredAppCode: Int?,
    @field:SerializedName("updateMode") val updateMode: String?,
)
