package app.core

import com.google.gson.annotations.SerializedName

/** Body of `user/play/start`: the game, the client time in milliseconds and the play session. */
data class PlayStartRequest(
    @SerializedName("gameId") val gameId: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("sessionId") val sessionId: String,
)
