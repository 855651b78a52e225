package app.core

import app.core.pd2

/**
 * Single media item of a resource.
 */
data class ResourceMediaItemDto (

    @pd2("mediaId")
    var mediaId: Long? = null,

    @pd2("gameId")
    var gameId: Long? = null,

    @pd2("mediaType")
    var mediaType: String? = null,

    @pd2("mediaScene")
    var mediaScene: String? = null,

    @pd2("mediaUrl")
    var mediaUrl: String? = null,

    @pd2("coverUrl")
    var coverUrl: String? = null,

    @pd2("title")
    private var title: String? = null,

    @pd2("description")
    private var description: String? = null,

    @pd2("durationSeconds")
    private var durationSeconds: Int? = null,

    @pd2("width")
    private var width: Int? = null,

    @pd2("height")
    private var height: Int? = null,

    @pd2("sort")
    var sort: Int? = null

    )
