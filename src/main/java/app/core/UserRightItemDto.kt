/*
 * Holds one user right entry read by Gson from the type, value and desc JSON fields.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class UserRightItemDto(
    // 权益类型
    @SerializedName("type")
    val type: String?,

    // 数值，可为空
    @SerializedName("value")
    val value: Int?,

    // 权益描述
    @SerializedName("desc")
    private val desc: String?
)
