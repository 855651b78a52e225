package app.core

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.GET

/**
 * Paths have no leading slash. Retrofit resolves them relative to the base URL, keeping any path
 * it has.
 */
interface UserApi {
    @POST("zl-game-app/user/token/verify")
    fun verifyToken(): ResourceFetcher<ApiResponse<TokenStatusDto>>

    @GET("zl-game-app/user/info")
    fun getUserInfo(): ResourceFetcher<ApiResponse<UserInfoDto>>

    @POST("zl-game-app/user/logout")
    fun logout(): ResourceFetcher<ApiResponse<Any>>

    @POST("zl-game-app/user/rights")
    fun getRights(): ResourceFetcher<ApiResponse<UserRightsResponseDto>>

    @POST("zl-game-app/user/duration")
    fun reportDuration(@Body body: UserDurationRequestDto): ResourceFetcher<ApiResponse<UserDurationResponse>>

    @POST("zl-game-app/user/token/refresh")
    fun refreshToken(@Body body: RefreshRequest): ResourceFetcher<ApiResponse<AuthInfoDto>>

    @POST("zl-game-app/user/play/start")
    fun startPlay(@Body body: PlayStartRequest): ResourceFetcher<ApiResponse<PlayStartResponse>>
}
