/*
 * Asks the remote source whether a game's local version needs downloading or updating, and returns
 * the response data unchanged. It logs the masked request and then a one-line summary of the
 * returned flags and package info. Any failure in the call or in getDataOrThrow is logged under
 * the ResGameDL tag and rethrown to the caller.
 */
package app.core

import android.util.Log
import retrofit2.await

/**
 * 版本预检测，返回完整接口 data。
 */
class VersionPrecheckJob(
    private val gameId: Long,
    private val deviceId: String,
    private val localVersion: String,
    private val source: String?,
    private val remoteSource: GameRemoteSource,
) {
    suspend fun execute(): ResourceGamePrecheckDto {
        // 日志中只保留设备号首尾各 3 位
        val maskedDeviceId = if (deviceId.length <= 6) "***" else deviceId.take(3) + "\u2026" + deviceId.takeLast(3)
        AppUtils.logDiag(
            gameId.toString(), "VERSION_PRECHECK_REQ",
            "deviceId=$maskedDeviceId localVersion=$localVersion source=${source.orEmpty()}",
        )
        return try {
            val response = remoteSource.api.versionPrecheck(
                gameId,
                remoteSource.appId,
                remoteSource.channel,
                remoteSource.appVersionCode,
                remoteSource.appVersionName,
                deviceId,
                localVersion,
                source?.takeIf { it.isNotBlank() },
            )
            val data = response.await().getDataOrThrow()
            val dl = data.download
            val needDownload = data.needDownload
            val needUpdate = data.needUpdate
            val needMember = data.needMember
            val hasFreeMinutes = data.hasFreeMinutes
            val playable = data.playable
            val action = data.mainButtonAction
            // Missing download fields log as empty strings, and hasDownloadUrl is false when the
            // URL is null or blank, so these entries never print null.
            val remoteVersion = dl?.versionCode.orEmpty()
            val forceUpdate = dl?.forceUpdate
            val pkgVer = dl?.packageVersionId.orEmpty()
            val pkgMd5 = dl?.packageMd5.orEmpty()
            val format = dl?.packageFormat.orEmpty()
            val hasDownloadUrl = !dl?.downloadUrl.isNullOrBlank()
            AppUtils.logDiag(
                gameId.toString(), "VERSION_PRECHECK",
                "localVersion=$localVersion needDownload=$needDownload needUpdate=$needUpdate needMember=$needMember hasFreeMinutes=$hasFreeMinutes playable=$playable action=$action remoteVersion=$remoteVersion forceUpdate=$forceUpdate pkgVer=$pkgVer pkgMd5=$pkgMd5 format=$format hasDownloadUrl=$hasDownloadUrl",
            )
            data
        } catch (e: Exception) {
            Log.e("ResGameDL", "precheck fail gameId=$gameId: ${e.message}", e)
            // Rethrown after logging, so callers still see the failure. A cancellation, being an
            // Exception, is also logged here before it propagates.
            throw e
        }
    }
}
