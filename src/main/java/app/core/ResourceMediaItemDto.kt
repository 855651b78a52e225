package app.core

import com.google.gson.annotations.SerializedName

/**
 * Single media item of a resource.
 */
data class ResourceMediaItemDto (

    @SerializedName("mediaId")
    var mediaId: Long? = null,

    @SerializedName("gameId")
    var gameId: Long? = null,

    @SerializedName("mediaType")
    var mediaType: String? = null,

    @SerializedName("mediaScene")
    var mediaScene: String? = null,

    @SerializedName("mediaUrl")
    var mediaUrl: String? = null,

    @SerializedName("coverUrl")
    var coverUrl: String? = null,

    @SerializedName("title")
    private var title: String? = null,

    @SerializedName("description")
    private var description: String? = null,

    @SerializedName("durationSeconds")
    private var durationSeconds: Int? = null,

    @SerializedName("width")
    private var width: Int? = null,

    @SerializedName("height")
    private var height: Int? = null,

    @SerializedName("sort")
    var sort: Int? = null

    )
