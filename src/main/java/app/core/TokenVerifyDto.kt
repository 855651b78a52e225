/*
 * Holds a token check reply: validity flag and optional user id.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class TokenVerifyDto(
    @SerializedName("valid") var valid: Boolean = false,
    @SerializedName("userId") var userId: Long? = null,
)
