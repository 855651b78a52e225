/*
 * Holds one resource module and its item list, as read or written by Gson. Every field is nullable
 * and defaults to null, so a key missing from the JSON leaves its field null.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceModuleDto(
    @SerializedName("moduleId")
    var moduleId: Long? = null,

    @SerializedName("moduleName")
    var moduleName: String? = null,

    @SerializedName("moduleType")
    var moduleType: String? = null,

    @SerializedName("moduleTitle")
    var moduleTitle: String? = null,

    @SerializedName("moduleSubtitle")
    var moduleSubtitle: String? = null,

    @SerializedName("moduleStyle")
    var moduleStyle: String? = null,

    @SerializedName("sort")
    var sort: Int? = null,

    @SerializedName("items")
    var items: List<ResourceModuleItemDto>? = null
)
