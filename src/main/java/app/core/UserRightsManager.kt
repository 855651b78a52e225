/*
 * Keeps the user's play rights in a state flow that observers read, and reports play time and
 * play-start to the server. Server results pass through applyRights or updateSeconds, which
 * publish new rights and then hand the remaining seconds and member flag to NativeBridge.ndj
 * through MediaUtils.buildCacheKey. A play token and its expiry from the server are written, with
 * the session id, to the "wps_pt_v1" preferences, which clearRights wipes. The playing flag, set
 * by enablePlay and cleared by the update methods, changes how later rights updates are applied.
 */
package app.core

import android.content.Context
import android.util.Log
import com.mivivia.android.internal.bridge.NativeBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.await

class UserRightsManager(
    private val api: UserApi,
    private val session: TokenStore,
    private val context: Context
) {
    private val rightsState = MutableStateFlow<UserPlayRights?>(null)
    val rightsStateFlow = rightsState.asStateFlow()

    /** When set, the next detail-page resume refreshes the rights in full (it is cleared there). */
    @Volatile var forceRefreshOnResume: Boolean = false
    /**
     * Set by enablePlay; while true, updateSeconds ignores positive counts and applyRights holds a
     * low non-member balance at zero.
     */
    @Volatile private var playing: Boolean = false
    @Volatile private var checked: Boolean = false

    /**
     * A count of -1 marks a member and ends play. Otherwise counts are applied only when not
     * playing or when non-positive. For example, a stored (120, non-member) becomes (90,
     * non-member) for 90, but a stored member stays (-1, member) whatever count arrives.
     */
    fun updateSeconds(seconds: Int) {
        // 没在打开，只是单纯记录用户权益时间的，不管
        if (!playing || seconds == -1 || seconds <= 0) {
            if (seconds == -1) {
                playing = false
            }
            val current = rightsState.value
            if (current == null) {
                val value = UserPlayRights(seconds, seconds == -1)
                rightsState.value = value
                System.currentTimeMillis()
                runCatching { NativeBridge.ndj(MediaUtils.buildCacheKey(value.remainingDurationSeconds, value.isMember)) }.getOrDefault(false)
                return
            }
            // An unchanged count publishes nothing.
            if (current.remainingDurationSeconds == seconds) {
                return
            }

            val isMember = current.isMember || seconds == -1
            val normalized = if (isMember) -1 else seconds
            val value = UserPlayRights(normalized, isMember)
            rightsState.value = value
            System.currentTimeMillis()
            runCatching { NativeBridge.ndj(MediaUtils.buildCacheKey(value.remainingDurationSeconds, value.isMember)) }.getOrDefault(false)
        }
    }

    fun clearRights() {
        rightsState.value = null
        playing = false
        checked = false
        context.applicationContext.getSharedPreferences("wps_pt_v1", Context.MODE_MULTI_PROCESS).edit().clear().apply()
    }

    /**
     * While playing, a non-member balance above 30 seconds ends play and is stored as given. A
     * balance of 1 to 30 seconds is published as (0, non-member) and play goes on. For example, 45
     * is stored as 45 and playing turns false, while 20 shows as 0.
     */
    fun applyRights(rights: UserPlayRights) {
        val now = System.currentTimeMillis()
        if (playing && !rights.isMember && rights.remainingDurationSeconds > 0) {
            if (rights.remainingDurationSeconds > 30) {
                playing = false
            } else {
                val normalized = UserPlayRights(0, false)
                rightsState.value = normalized
                runCatching { NativeBridge.ndj(MediaUtils.buildCacheKey(normalized.remainingDurationSeconds, normalized.isMember)) }.getOrDefault(false)
                return
            }
        }
        // A member, or an empty balance, also ends play.
        if (rights.isMember || rights.remainingDurationSeconds <= 0) {
            playing = false
        }
        rightsState.value = rights
        runCatching { NativeBridge.ndj(MediaUtils.buildCacheKey(rights.remainingDurationSeconds, rights.isMember)) }.getOrDefault(false)
    }

    suspend fun requestPlayToken(
        timestampMs: Long,
        gameId: String,
        sessionId: String,
        deviceId: String,
        deltaSeconds: Int
    ): kotlin.Result<DurationReportResult> {
        // This check throws before the try, so a wrong delta raises an exception instead of
        // returning a failed Result.
        require(deltaSeconds == 30) { "seconds must be 30" }
        return try {
            // One report per session and client time, so the server can drop a repeated report.
            val body = UserDurationRequestDto(
                gameId = gameId.toLong(),
                deviceId = deviceId,
                sessionId = sessionId,
                requestId = "$sessionId:$timestampMs",
                seconds = deltaSeconds
            )
            // The remaining seconds then go through updateSeconds, so they only take effect under
            // that method's playing rules.
            val dto = api.reportDuration(body).await().getDataOrThrow()
            val rights = ResponseMappers.toUserRights(dto)
            updateSeconds(rights.remaining)
            // The token is stored only when it is non-blank and has a positive expiry; otherwise
            // the stored token is left as it was.
            if (rights.token != null && !rights.token.isBlank() && rights.expiresAtEpochMs != null && rights.expiresAtEpochMs > 0) {
                val token = rights.token
                val expiresAt = rights.expiresAtEpochMs
                if (sessionId.isNotEmpty() && token.isNotEmpty() && expiresAt > 0L) {
                    context.applicationContext.getSharedPreferences("wps_pt_v1", Context.MODE_MULTI_PROCESS).edit()
                        .putString("s", sessionId).putString("t", token).putLong("e", expiresAt).apply()
                }
            }
            kotlin.Result.success(rights)
        } catch (e: ApiException) {
            // A Retry-After value that is not a whole number, such as an HTTP date, becomes null.
            val retryAfter = e.response?.raw()?.headers?.get("Retry-After")?.toLongOrNull()
            kotlin.Result.failure(HttpException(e.code, e.reason, retryAfter, e))
        } catch (e: Exception) {
            kotlin.Result.failure(e)
        }
    }

    /**
     * Members are left unchanged. Anyone else enters play with a zero balance until a later update
     * replaces it.
     */
    fun enablePlay() {
        if (rightsState.value?.isMember == true) {
            return
        }
        playing = true
        val normalized = UserPlayRights(0, false)
        rightsState.value = normalized
        System.currentTimeMillis()
        runCatching { NativeBridge.ndj(MediaUtils.buildCacheKey(normalized.remainingDurationSeconds, normalized.isMember)) }.getOrDefault(false)
    }

    suspend fun playStart(timestampMs: Long, gameId: String, sessionId: String): kotlin.Result<Unit> {
        return try {
            val data = api.startPlay(PlayStartRequest(gameId, timestampMs, sessionId)).await().getDataOrThrow()
            // A missing token or expiry fails without writing to the preferences, and so without
            // calling the server again.
            val token = data.playToken?.takeIf { it.isNotBlank() }
                ?: return kotlin.Result.failure(IllegalStateException("playStart missing playToken"))
            val expiresAt = data.expiresAtEpochMs?.takeIf { it > 0 }
                ?: return kotlin.Result.failure(IllegalStateException("playStart missing expiresAt"))
            if (sessionId.isNotEmpty() && token.isNotEmpty() && expiresAt > 0L) {
                context.applicationContext.getSharedPreferences("wps_pt_v1", Context.MODE_MULTI_PROCESS).edit()
                    .putString("s", sessionId).putString("t", token).putLong("e", expiresAt).apply()
            }
            kotlin.Result.success(Unit)
        } catch (e: Exception) {
            Log.w("UserRights", "playStart failed: ${e.message}")
            kotlin.Result.failure(e)
        }
    }

    /**
     * On failure it returns the last published rights, so callers still get a value.
     */
    suspend fun refreshUserRights(): UserPlayRights? {
        if (!session.isLoggedIn()) {
            clearRights()
            return null
        }
        return try {
            val dto = api.getRights().await().getDataOrThrow()
            val rights = ResponseMappers.toGameDurationRight(dto)
            applyRights(rights)
            rightsState.value
        } catch (e: Exception) {
            Log.w("UserRights", "refresh user rights failed", e)
            rightsState.value
        }
    }

    /**
     * It works the same way as refreshUserRights, except that a failed request returns null
     * instead of the last rights.
     */
    suspend fun refreshForLaunch(): UserPlayRights? {
        if (!session.isLoggedIn()) {
            clearRights()
            return null
        }
        return try {
            val dto = api.getRights().await().getDataOrThrow()
            val rights = ResponseMappers.toGameDurationRight(dto)
            applyRights(rights)
            rightsState.value
        } catch (e: Exception) {
            Log.w("UserRights", "refreshForLaunch failed", e)
            null
        }
    }
}
