/*
 * Holds a JSON reply as Gson reads it, keyed by game and session id. It carries integer counts,
 * several boolean flags, a token with a Long expiry, and a nested CountdownPromptRuleDto.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle a missing flag or count as null, not as false or
 * zero.
 */
data class UserDurationResponseDto(
    @SerializedName("gameId")
    val gameId: Long?,
    @SerializedName("sessionId")
    val sessionId: String?,
    @SerializedName("deducted")
    val deducted: Int?,
    @SerializedName("remaining")
    val remaining: Int?,
    @SerializedName("exhausted")
    val exhausted: Boolean?,
    @SerializedName("shouldStop")
    val shouldStop: Boolean?,
    @SerializedName("duplicate")
    val duplicate: Boolean?,
    @SerializedName("tooFrequent")
    val tooFrequent: Boolean?,
    @SerializedName("retryAfterSeconds")
    val retryAfterSeconds: Int?,
    @SerializedName("playToken")
    val playToken: String?,
    @SerializedName("expiresAtEpochMs")
    val expiresAtEpochMs: Long?,
    @SerializedName("countdownPromptRule")
    val countdownPromptRule: CountdownPromptRuleDto?
)
