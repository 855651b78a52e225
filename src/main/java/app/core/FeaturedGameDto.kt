/*
 * Holds one featured game as read by Gson; every parameter has a default, so absent JSON fields
 * keep those defaults.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class FeaturedGameDto(
    @SerializedName("catalogId") val catalogId: String? = null,
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("bgUrl") val bgUrl: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
)
