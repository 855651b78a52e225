package app.core

import com.google.gson.annotations.SerializedName

/** 主题页载荷对象。 */
data class FeaturedTopicDto(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("subtitle")
    val subtitle: String,
    @field:SerializedName("imageUrl")
    val imageUrl: String?
)
