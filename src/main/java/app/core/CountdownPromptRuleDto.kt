/*
 * Holds one countdown prompt rule read by Gson; every field is nullable, so a missing JSON key
 * leaves it null.
 */
package app.core

import com.google.gson.annotations.SerializedName

public data class CountdownPromptRuleDto(
    @SerializedName("id") val id: String?,
    @SerializedName("triggerRemainingSeconds") val triggerRemainingSeconds: Int?,
    @SerializedName("displayDurationSeconds") val displayDurationSeconds: Int?
)
