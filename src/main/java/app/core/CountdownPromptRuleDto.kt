package app.core

/**
 * Every field is nullable, so absent JSON keys map to null.
 */
public data class CountdownPromptRuleDto(
    @JsonName("id") val id: String?,
    @JsonName("triggerRemainingSeconds") val triggerRemainingSeconds: Int?,
    @JsonName("displayDurationSeconds") val displayDurationSeconds: Int?
)
