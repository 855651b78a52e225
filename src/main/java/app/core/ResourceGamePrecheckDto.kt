/*
 * Gson-mapped result of a game precheck; every field is nullable, so a missing JSON key leaves it
 * null.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each property from its SerializedName key, so renaming a property keeps the mapping
 * and changing a key string does not.
 */
data class ResourceGamePrecheckDto(
    @SerializedName("gameId") val gameId: Long?,
    @SerializedName("playable") val playable: Boolean?,
    @SerializedName("online") val online: Boolean?,
    @SerializedName("needDownload") val needDownload: Boolean?,
    @SerializedName("needUpdate") val needUpdate: Boolean?,
    @SerializedName("needMember") val needMember: Boolean?,
    @SerializedName("hasFreeMinutes") val hasFreeMinutes: Boolean?,
    @SerializedName("needController") val needController: Boolean?,
    @SerializedName("networkRequired") val networkRequired: Boolean?,
    @SerializedName("mainButtonAction") val mainButtonAction: String?,
    @SerializedName("download") val download: ResourceGameDownloadDto?,
)
