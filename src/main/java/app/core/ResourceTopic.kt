package app.core

/**
 * Holds the topic's texts, images and nested games. The games list may be null rather than empty,
 * so check both.
 */
data class ResourceTopicDto(
    @JsonField("topicId")
    val topicId: Long?,
    @JsonField("topicKey")
    val topicKey: String?,
    @JsonField("topicName")
    val topicName: String?,
    @JsonField("topicTitle")
    val topicTitle: String?,
    @JsonField("topicSubtitle")
    val topicSubtitle: String?,
    @JsonField("topicDescription")
    val topicDescription: String?,
    @JsonField("coverImage")
    val coverImage: String?,
    @JsonField("backgroundImage")
    val backgroundImage: String?,
    @JsonField("sort")
    val sort: Int?,
    @JsonField("games")
    val games: List<ResourceGameDto>?
)
