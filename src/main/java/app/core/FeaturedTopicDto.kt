package app.core

/** 主题页载荷对象。 */
data class FeaturedTopicDto(
    @field:JsonName("id")
    val id: String,
    @field:JsonName("title")
    val title: String,
    @field:JsonName("subtitle")
    val subtitle: String,
    @field:JsonName("imageUrl")
    val imageUrl: String?
)
