/*
 * Holds one tab record as Gson reads it from JSON, with each property bound to the key of the same
 * name.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so an absent key is left as null.
 */
data class ResourceTabDto(
    @SerializedName("tabId")
    val tabId: Long?,
    @SerializedName("tabKey")
    val tabKey: String?,
    @SerializedName("tabName")
    val tabName: String?,
    @SerializedName("tabType")
    val tabType: String?,
    @SerializedName("fixed")
    val fixed: Boolean?,
    @SerializedName("targetType")
    val targetType: String?,
    @SerializedName("targetId")
    val targetId: Long?,
    @SerializedName("sort")
    val sort: Int?
)
