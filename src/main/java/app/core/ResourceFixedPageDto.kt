package app.core

import com.google.gson.annotations.SerializedName

/** 固定页面数据项。 */
data class ResourceFixedPageDto(
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("title")
    val title: String?,
    @field:SerializedName("clientKey")
    val clientKey: String?,
    @field:SerializedName("status")
    val status: String?
)
