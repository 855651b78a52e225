package app.core

import com.google.gson.annotations.SerializedName as pd2

/**
 * Every field is nullable, so a key absent from the payload yields null; callers must handle null
 * for each one.
 */
data class ResourceGamePrecheckDto(
    @pd2("gameId") val gameId: Long?,
    @pd2("playable") val playable: Boolean?,
    @pd2("online") val online: Boolean?,
    @pd2("needDownload") val needDownload: Boolean?,
    @pd2("needUpdate") val needUpdate: Boolean?,
    @pd2("needMember") val needMember: Boolean?,
    @pd2("hasFreeMinutes") val hasFreeMinutes: Boolean?,
    @pd2("needController") val needController: Boolean?,
    @pd2("networkRequired") val networkRequired: Boolean?,
    @pd2("mainButtonAction") val mainButtonAction: String?,
    @pd2("download") val download: ResourceGameDownloadDto?,
)
