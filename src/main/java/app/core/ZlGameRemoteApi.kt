/*
 * Declares the resource service endpoints for Retrofit, which builds the implementation from the
 * annotations, one HTTP request per method. Methods returning Call send nothing until the call is
 * executed or enqueued; the suspend ones, query and report, send when called and return the
 * decoded ZlResponse directly. Nullable query arguments are left out of the URL when null.
 * Catalogue endpoints send the four common arguments, while device endpoints identify the device
 * by deviceId. getResourceGameDownloadUrlWithUserId takes its host from the encoded baseUrl path
 * argument, which is inserted without escaping.
 */
package app.core

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface of the resource service (`zl-game-app/resource/...`). Paths have no leading
 * slash, so they resolve under the configured base URL. The common query arguments are the app id
 * (ZlRuntimeConfig.APP_ID), the client version, the app code and the channel ("tv"); the
 * `zl-auth` header is added by the request interceptor, not here.
 */
interface ZlGameRemoteApi {
    /**
     * Answers a single home object rather than a list; only the four common arguments are sent.
     */
    @GET("zl-game-app/resource/home")
    fun fetchFeatured(
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("appCode") appCode: Int,
        @Query("channel") channel: String,
    ): Call<ZlResponse<ResourceHomeDto>>

    /**
     * Takes only the four common arguments and answers the full category list.
     */
    @GET("zl-game-app/resource/categories")
    fun fetchCategories(
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("appCode") appCode: Int,
        @Query("channel") channel: String,
    ): Call<ZlResponse<List<ResourceCategoryDto>>>

    /**
     * filterTag, categoryId and keyword may be combined or all left null; with all null, only the
     * four common arguments go out.
     */
    @GET("zl-game-app/resource/games")
    fun fetchGames(
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("appCode") appCode: Int,
        @Query("channel") channel: String,
        @Query("filterTag") filterTag: String?,
        @Query("categoryId") categoryId: String?,
        @Query("keyword") keyword: String?,
    ): Call<ZlResponse<List<ResourceGameDto>>>

    /**
     * The numeric id goes into the path, e.g. 42 gives games/42; source is sent only when not
     * null.
     */
    @GET("zl-game-app/resource/games/{id}")
    fun fetchGame(
        @Path("id") id: Long,
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("appCode") appCode: Int,
        @Query("channel") channel: String,
        @Query("source") source: String?,
    ): Call<ZlResponse<ResourceGameDetailDto>>

    /**
     * Uses the same path id as fetchGame, named gameId here, and answers a list of activity items
     * rather than one object.
     */
    @GET("zl-game-app/resource/games/{id}/activities")
    fun fetchWelfare(
        @Path("id") gameId: Long,
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("appCode") appCode: Int,
        @Query("channel") channel: String,
        @Query("source") source: String?,
    ): Call<ZlResponse<List<ResourceActivityItemDto>>>

    /**
     * Unlike the game endpoints, the topic id is a String, and Retrofit URL-escapes it when
     * placing it in the path.
     */
    @GET("zl-game-app/resource/topics/{id}")
    fun fetchTopic(
        @Path("id") topicId: String,
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("appCode") appCode: Int,
        @Query("channel") channel: String,
    ): Call<ZlResponse<ResourceTopicDto>>

    /**
     * Takes only the four common arguments and answers a list of fixed pages.
     */
    @GET("zl-game-app/resource/fixed-pages")
    fun fetchFixedPages(
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("appCode") appCode: Int,
        @Query("channel") channel: String,
    ): Call<ZlResponse<List<ResourceFixedPageDto>>>

    /** Whether the local package can run, or must be downloaded / updated first (needs zl-auth). */
    @GET("zl-game-app/resource/games/{id}/precheck")
    fun versionPrecheck(
        @Path("id") gameId: Long,
        @Query("appId") appId: String,
        @Query("channel") channel: String,
        @Query("appVersionCode") appVersionCode: Int,
        @Query("appVersionName") appVersionName: String,
        @Query("deviceId") deviceId: String,
        @Query("localVersion") localVersion: String?,
        @Query("source") source: String?,
    ): Call<ZlResponse<ResourceGamePrecheckDto>>

    /** Where and what to download for a game on this device (needs zl-auth). */
    @GET("zl-game-app/resource/games/{id}/download")
    fun getDownloadInfo(
        @Path("id") gameId: Long,
        @Query("deviceId") deviceId: String,
        @Query("source") source: String?,
    ): Call<ZlResponse<ResourceGameDownloadDto>>

    /**
     * Where and what to download for a resource game, asked at baseUrl (ending in '/'); userId
     * null sends no user.
     */
    @GET("{baseUrl}zl-game-app/resource/games/{id}/download")
    fun getResourceGameDownloadUrlWithUserId(
        @Path("id") id: Long,
        @Query("appId") appId: String,
        @Query("channel") channel: String,
        @Query("appCode") appCode: Int,
        @Query("appVersion") appVersion: String,
        @Path(value = "baseUrl", encoded = true) baseUrl: String,
        @Query("userId") userId: String?,
    ): Call<ZlResponse<ResourceGameDownloadDto>>

    /** The wrapped package key for this device (needs zl-auth). */
    @GET("zl-game-app/resource/games/{id}/license")
    fun getPackageLicense(
        @Path("id") gameId: Long,
        @Query("deviceId") deviceId: String,
        @Query("deviceModel") deviceModel: String?,
        @Query("osVersion") osVersion: String?,
        @Query("appVersion") appVersion: String?,
        @Query("packageName") packageName: String?,
    ): Call<ZlResponse<ResourcePackageLicenseDto>>

    /** The user's games, joined with the ids installed on this device (needs zl-auth). */
    @POST("zl-game-app/resource/my-games")
    suspend fun query(
        @Query("deviceId") deviceId: String,
        @Body gameIds: List<@JvmSuppressWildcards Any?>,
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("deviceType") deviceType: String,
    ): ZlResponse<List<ResourceMyGamesItemDto>>

    /** Reports an event on one of the user's games, e.g. "downloaded" (needs zl-auth). */
    @POST("zl-game-app/resource/my-games/report")
    suspend fun report(
        @Query("deviceId") deviceId: String,
        @Query("gameId") gameId: String,
        @Query("eventType") eventType: String,
        @Query("localVersion") localVersion: String?,
        @Query("durationSeconds") durationSeconds: Int?,
        @Query("appId") appId: String,
        @Query("clientVersion") clientVersion: String,
        @Query("deviceType") deviceType: String,
    ): ZlResponse<Any?>

    /** Reports one game of the user's games with a JSON body (needs zl-auth). */
    @POST("zl-game-app/resource/my-games/report")
    fun reportMyGame(@Body request: MyGamesReportRequest): Call<ZlResponse<Any?>>
}
