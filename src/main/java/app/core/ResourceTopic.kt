/*
 * Holds one topic record as Gson reads it from JSON. Scalar keys map one to one, and the games key
 * holds a nested list.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * Each games element is read into a ResourceGameDto. Any absent key, including games itself, is
 * left as null rather than an empty value.
 */
data class ResourceTopicDto(
    @SerializedName("topicId")
    val topicId: Long?,
    @SerializedName("topicKey")
    val topicKey: String?,
    @SerializedName("topicName")
    val topicName: String?,
    @SerializedName("topicTitle")
    val topicTitle: String?,
    @SerializedName("topicSubtitle")
    val topicSubtitle: String?,
    @SerializedName("topicDescription")
    val topicDescription: String?,
    @SerializedName("coverImage")
    val coverImage: String?,
    @SerializedName("backgroundImage")
    val backgroundImage: String?,
    @SerializedName("sort")
    val sort: Int?,
    @SerializedName("games")
    val games: List<ResourceGameDto>?
)
