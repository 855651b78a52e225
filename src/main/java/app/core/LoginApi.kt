/*
 * Retrofit endpoint that posts a userId as a query parameter and returns a call wrapping the auth
 * info response.
 */
package app.core

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {
    @POST("zl-game-app/mock/login")
    fun login(
        @Query("userId") userId: Long,
    ): Call<ZlResponse<AuthInfoDto>>
}
