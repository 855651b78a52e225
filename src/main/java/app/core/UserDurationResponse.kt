package app.core

/**
 * Every field is nullable, so consumers must choose a default for each one; none is guaranteed
 * present in a response.
 */
data class UserDurationResponseDto(
    @JsonField("gameId")
    val gameId: Long?,
    @JsonField("sessionId")
    val sessionId: String?,
    @JsonField("deducted")
    val deducted: Int?,
    @JsonField("remaining")
    val remaining: Int?,
    @JsonField("exhausted")
    val exhausted: Boolean?,
    @JsonField("shouldStop")
    val shouldStop: Boolean?,
    @JsonField("duplicate")
    val duplicate: Boolean?,
    @JsonField("tooFrequent")
    val tooFrequent: Boolean?,
    @JsonField("retryAfterSeconds")
    val retryAfterSeconds: Int?,
    @JsonField("playToken")
    val playToken: String?,
    @JsonField("expiresAtEpochMs")
    val expiresAtEpochMs: Long?,
    @JsonField("countdownPromptRule")
    val countdownPromptRule: CountdownPromptRuleDto?
)
