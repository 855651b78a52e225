package app.core

/**
 * One play-time report (`user/duration`) as the app uses it: the seconds left and deducted, the
 * server's stop / exhausted / duplicate / too-frequent flags, and the play token it may renew.
 */
data class DurationReportResult(
    val remaining: Int,
    val deducted: Int,
    val shouldStop: Boolean,
    val exhausted: Boolean,
    val duplicate: Boolean,
    val tooFrequent: Boolean,
    val retryAfterSeconds: Int,
    val sessionId: String?,
    val gameId: Long?,
    val token: String?,
    val expiresAtEpochMs: Long?,
    val countdownPromptRule: CountdownPromptRule?,
)
