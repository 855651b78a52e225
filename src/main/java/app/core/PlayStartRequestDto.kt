package app.core

import app.core.pd2

/**
 * Request body carrying the game, device and session identifiers for starting play.
 */
internal data class PlayStartRequestDto(
    @pd2("gameId") val gameId: Long,
    @pd2("deviceId") val deviceId: String,
    @pd2("sessionId") val sessionId: String,
)
