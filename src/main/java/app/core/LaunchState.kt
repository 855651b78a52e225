package app.core

/** What the launch screen shows: the phase, its progress (0..100), the game and a status line. */
data class LaunchState(
    val progress: Int,
    val gameId: String?,
    val message: String?,
    val phase: LaunchPhase,
) {
    /**
     * The two fixed states: kind 15 is Idle (nothing running), kind 4 is Error for the game with
     * the message.
     */
    constructor(kind: Int, gameId: String?, message: String?) :
        this(0, gameId, message, if (kind == 4) LaunchPhase.Error else LaunchPhase.Idle)
}

/** Progress update that resets the launch screen to LaunchState Idle. */
object Idle : ProgressInfo
