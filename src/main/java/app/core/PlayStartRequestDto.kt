/*
 * Carries game id, device id and session id under matching JSON keys.
 */
package app.core

import com.google.gson.annotations.SerializedName

internal data class PlayStartRequestDto(
    @SerializedName("gameId") val gameId: Long,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("sessionId") val sessionId: String,
)
