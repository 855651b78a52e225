/*
 * Tracks the signed-in user. stateFlow publishes AuthenticatedState or UnitAction, repository
 * caches the loaded user under one key, and tokenStore holds the token. saveSession publishes a
 * partial user at once. refresh later replaces it by loading the user on the IO dispatcher,
 * retrying once after a token refresh. The gate is an atomic flag, so overlapping refresh calls
 * drop out rather than queue.
 */
package app.core

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The user session: whether a user is signed in ([stateFlow] holds an [AuthenticatedState] or
 * [UnitAction] when signed out), the user data cached for that session ([repository]) and the
 * gate that lets one refresh run at a time.
 */
class StateSyncController(
    private val userApi: UserApi,
    private val tokenStore: TokenStore,
    private val tokenRefresher: TokenRefresher,
    private val socketCoordinator: ApiGateway,
    private val rightsManager: UserRightsManager,
) {
    /** The current [AuthState]; signed out until a refresh or a sign-in loads the user. */
    @JvmField
    val stateFlow = DeviceStore(UnitAction.INSTANCE)

    /** The same store, read by callers that hold it as the state holder. */
    @JvmField
    val stateHolder: DeviceStore = stateFlow

    /** User data cached for the signed-in session, cleared on logout. */
    @JvmField
    val repository: MutableMap<String, Any?> = ConcurrentHashMap()

    /** Lets one refresh run at a time; reset on logout so the next session can refresh at once. */
    @JvmField
    val gate = RefreshGate()

    /**
     * compareAndSet lets exactly one caller flip false to true; every other caller sees false
     * until reset.
     */
    class RefreshGate {
        private val running = AtomicBoolean(false)

        fun tryEnter(): Boolean = running.compareAndSet(false, true)

        fun reset() = running.set(false)
    }

    fun currentState(): AuthState = stateFlow.value as AuthState

    /** A stored access token counts as a signed-in session. */
    fun isLoggedIn(): Boolean = tokenStore.isLoggedIn()

    /** Signed in, with the user loaded. */
    fun isSessionActive(): Boolean = isLoggedIn() && currentState() is AuthenticatedState

    /**
     * Stores the token of a finished sign-in and publishes the user it belongs to; the full
     * profile follows with the next [refresh].
     */
    fun saveSession(accessToken: String, userId: Long, userName: String) {
        // Records 604800 seconds (7 × 24 × 3600) as the lifetime and passes no refresh token.
        tokenStore.saveTokens(accessToken, SESSION_SECONDS, null)
        val user = UserInfo(userId, null, userName, null, null, null)
        repository[KEY_USER] = user
        // The state is published last, so observers reacting to it already find the user in
        // repository.
        stateFlow.value = AuthenticatedState(user)
    }

    /**
     * Reloads the signed-in user from the server, refreshing the token once when the server
     * refuses it. Without a token, or when the user cannot be loaded, the session reads signed
     * out. Only one refresh runs at a time; a call while one runs returns at once.
     */
    suspend fun refresh() {
        // A caller that loses the race returns without waiting, so it may still see the state from
        // before the running refresh.
        if (!gate.tryEnter()) return
        try {
            if (!tokenStore.isLoggedIn()) {
                stateFlow.value = UnitAction.INSTANCE
                return
            }
            var user = loadUser()
            // Any null from loadUser triggers this, whatever the cause. The load is retried only
            // when refreshToken reports success, and a second null is final.
            if (user == null && tokenRefresher.refreshToken()) {
                user = loadUser()
            }
            // Publishes signed out but leaves repository and the stored token as they are.
            if (user == null) {
                stateFlow.value = UnitAction.INSTANCE
                return
            }
            repository[KEY_USER] = user
            stateFlow.value = AuthenticatedState(user)
            // Rights are refreshed after the user is published; a failure is only logged and never
            // returns the session to signed out.
            runCatching { rightsManager.refreshUserRights() }
                .onFailure { Log.w(TAG, "rights refresh failed: ${it.message}") }
        } finally {
            // Releases the gate on every exit, including the early returns and a thrown exception,
            // so a failed refresh cannot block later ones.
            gate.reset()
        }
    }

    /**
     * Runs the blocking execute() on Dispatchers.IO. A null body or a null result gives null, and
     * anything thrown is logged and also gives null, so callers only see a user or no user.
     */
    private suspend fun loadUser(): UserInfo? = withContext(Dispatchers.IO) {
        runCatching {
            val response = userApi.getUserInfo().execute()
            // return@runCatching leaves only the lambda, so a missing body counts as a null result
            // rather than a failure and is not logged.
            val dto = response.body()?.getDataOrThrow() ?: return@runCatching null
            UserInfo(dto.userId, dto.account, dto.userName, dto.nickname, dto.avatar, dto.phone)
        }.onFailure { Log.w(TAG, "user/info failed: ${it.message}") }.getOrNull()
    }

    private companion object {
        const val TAG = "UserSession"
        const val KEY_USER = "user_info"

        /** Lifetime recorded for a token handed over by the sign-in page, which gives none. */
        const val SESSION_SECONDS = 7L * 24 * 3600
    }
}
