package app.core

/** 固定页面数据项。 */
data class ResourceFixedPageDto(
    @field:JsonName("id")
    val id: String?,
    @field:JsonName("title")
    val title: String?,
    @field:JsonName("clientKey")
    val clientKey: String?,
    @field:JsonName("status")
    val status: String?
)
