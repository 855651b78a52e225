/*
 * Swaps the stored refresh token for new tokens, and on any failure other than cancellation clears
 * tokens and calls logoutHandler. The refresh token is read from SharedPreferences once, then
 * cached in tokenStore.
 */
package app.core

import android.content.SharedPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import retrofit2.await

class TokenRefresher(
    private val authApi: UserApi,
    private val tokenStore: TokenStore,
) {
    val pendingRequests = Mutex()
    var sessionCallback: ((Long) -> Unit)? = null
    /** 刷新失败并清除 token 后调用 */
    var logoutHandler: (() -> Unit)? = null

    /**
     * A cached null also counts as loaded, so a missing token is not read from prefs again while
     * the flag stays true.
     */
    suspend fun refreshToken(): Boolean {
        // 首次读取后缓存 refresh token
        val refreshToken = if (tokenStore.refreshTokenLoaded) {
            tokenStore.cachedRefreshToken as String?
        } else {
            (tokenStore.prefs as SharedPreferences).getString("refresh_token", null).also {
                tokenStore.cachedRefreshToken = it
                tokenStore.refreshTokenLoaded = true
            }
        }
        // With no token there is no refresh call: tokens are cleared and logout runs.
        if (refreshToken == null) {
            tokenStore.clearTokens()
            logoutHandler?.invoke()
            return false
        }

        return try {
            val response = authApi.refreshToken(RefreshRequest(refreshToken = refreshToken))
            val refreshData = response.await().getDataOrThrow()
            // Stored without the "bearer " prefix; the request interceptor adds it.
            tokenStore.saveTokens(
                ResponseMappers.stripBearerPrefix(refreshData.accessToken),
                refreshData.expiresIn,
                refreshData.refreshToken,
            )
            true
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            tokenStore.clearTokens()
            logoutHandler?.invoke()
            false
        }
    }
}
