/*
 * Gson maps this play-duration request to JSON: game id, device id, session id, request id and a
 * seconds count, all non-null.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class UserDurationRequestDto(
    @field:SerializedName("gameId")
    private val gameId: Long,
    @field:SerializedName("deviceId")
    private val deviceId: String,
    @field:SerializedName("sessionId")
    private val sessionId: String,
    @field:SerializedName("requestId")
    private val requestId: String,
    @field:SerializedName("seconds")
    private val seconds: Int,
)
