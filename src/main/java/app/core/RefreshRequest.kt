/*
 * Holds a refresh token, mapped by Gson to the refreshToken JSON key.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class RefreshRequest(
    @SerializedName("refreshToken")
    val refreshToken: String
)
