/*
 * Gson-mapped featured category holding an id and a display label.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class FeaturedCategoryDto(
    @SerializedName("id") val id: String,
    @SerializedName("label") val label: String
)
