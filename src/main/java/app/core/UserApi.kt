/*
 * Declares the user account endpoints for Retrofit; each method returns an unstarted Call that the
 * caller must execute or enqueue, its reply wrapped in ZlResponse, and each path resolves against
 * the Retrofit base URL.
 */
package app.core

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.GET

interface UserApi {
    @POST("zl-game-app/user/token/verify")
    fun verifyToken(): Call<ZlResponse<TokenVerifyDto>>

    @GET("zl-game-app/user/info")
    fun getUserInfo(): Call<ZlResponse<UserInfoDto>>

    @POST("zl-game-app/user/logout")
    fun logout(): Call<ZlResponse<Any>>

    @POST("zl-game-app/user/rights")
    fun getRights(): Call<ZlResponse<UserRightsResponseDto>>

    @POST("zl-game-app/user/duration")
    fun reportDuration(@Body body: UserDurationRequestDto): Call<ZlResponse<UserDurationResponseDto>>

    @POST("zl-game-app/user/token/refresh")
    fun refreshToken(@Body body: RefreshRequest): Call<ZlResponse<AuthInfoDto>>

    @POST("zl-game-app/user/play/start")
    fun startPlay(@Body body: PlayStartRequest): Call<ZlResponse<PlayStartResponse>>
}
