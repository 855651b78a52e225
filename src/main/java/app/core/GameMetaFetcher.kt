/*
 * Fetches resource-game download metadata through the remote source's API and unwraps the response
 * envelope. Any failure is logged with the game id before being rethrown to the caller.
 */
package app.core

import android.util.Log
import retrofit2.await

/** Fetches the download metadata of resource games (see fetchGameMeta). */
object GameMetaFetcher

/**
 * 获取资源游戏的下载元数据，失败时记录日志并重新抛出。
 */
internal suspend fun GameMetaFetcher.fetchGameMeta(
    gameId: Long,
    baseUrl: String,
    userId: String?,
    dataSource: GameRemoteSource
): ResourceGameDownloadDto {
    return try {
        // Blank user ids are sent as null. getDataOrThrow throws ApiException unless code is 200,
        // success is true and data is non-null.
        val dto = dataSource.api.getResourceGameDownloadUrlWithUserId(
            id = gameId,
            appId = dataSource.appId,
            channel = dataSource.channel,
            appCode = dataSource.appCode,
            appVersion = dataSource.appVersionName,
            baseUrl = baseUrl,
            userId = userId?.takeIf { !it.isBlank() }
        ).await().getDataOrThrow()
        dto
    } catch (e: Exception) {
        Log.e("ResGameDL", "download meta fail gameId=$gameId: ${e.message}", e)
        throw e
    }
}
