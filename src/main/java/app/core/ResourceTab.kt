package app.core

/**
 * Each field maps the JSON key of the same name, and any may be null.
 */
data class ResourceTabDto(
    @JsonField("tabId")
    val tabId: Long?,
    @JsonField("tabKey")
    val tabKey: String?,
    @JsonField("tabName")
    val tabName: String?,
    @JsonField("tabType")
    val tabType: String?,
    @JsonField("fixed")
    val fixed: Boolean?,
    @JsonField("targetType")
    val targetType: String?,
    @JsonField("targetId")
    val targetId: Long?,
    @JsonField("sort")
    val sort: Int?
)
