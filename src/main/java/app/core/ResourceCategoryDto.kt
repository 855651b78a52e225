/*
 * Gson-mapped resource category with gallery-level and category-level fields under separate keys.
 * Every field is nullable and defaults to null, so a missing JSON key leaves that field null.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceCategoryDto(
    @SerializedName("galleryPrimaryId") val galleryPrimaryId: Long? = null,
    @SerializedName("galleryId") val galleryId: String? = null,
    @SerializedName("galleryName") val galleryName: String? = null,
    @SerializedName("galleryFilterRule") val galleryFilterRule: String? = null,
    @SerializedName("filterItems") val filterItems: List<String>? = null,
    @SerializedName("galleryIcon") val galleryIcon: String? = null,
    @SerializedName("categoryKey") val categoryKey: String? = null,
    @SerializedName("categoryName") val categoryName: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("filterRule") val filterRule: String? = null,
    @SerializedName("sort") val sort: Int? = null
)
