/*
 * Drives the member chip. dispatch maps both intents to refreshProfile, which marks the state as
 * loading, loads the profile off the main thread, then publishes it with loading cleared. The
 * store inside uiState is the only shared state. Each update copies the current PageState, keeping
 * fixedPages and replacing the profile or the loading flag.
 */
package app.core

import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the member header's view model is asked to do. */
sealed interface AuthIntent

/** Reload the signed-in user's profile (the lobby sends it on resume). */
object RefreshProfile : AuthIntent

/** A sign-in has just finished: load the new user's profile. */
object LoginSucceeded : AuthIntent

/**
 * View model of the member chip shown in the lobby and topic headers. [uiState] holds a
 * [PageState] whose profile is the signed-in user's [LoginState] (logged out until a profile
 * loads).
 */
class AuthViewModel(application: Application) : AppViewModel(application) {
    @JvmField
    val uiState = FlowCollectorWrapper(DeviceStore(PageState(LOGGED_OUT, emptyList<Any>(), false)))

    fun dispatch(intent: AuthIntent) {
        when (intent) {
            RefreshProfile, LoginSucceeded -> refreshProfile()
        }
    }

    private fun refreshProfile() {
        val store = uiState.state
        val current = store.value as PageState
        // Keeps the old profile visible while the loading flag is set.
        store.value = PageState(current.profile, current.fixedPages, true)
        viewModelScope.launch {
            // Any failure (no session, network, server refusal) shows the logged-out chip.
            val profile = runCatching { withContext(Dispatchers.IO) { loadProfile() } }.getOrNull() ?: LOGGED_OUT
            // Re-reads the store after the suspension, so fixedPages changed meanwhile are kept
            // rather than overwritten with the value read before loading.
            val latest = store.value as PageState
            store.value = PageState(profile, latest.fixedPages, false)
        }
    }

    private suspend fun loadProfile(): LoginState {
        // Without AppGraph initialised this throws IllegalStateException, which the runCatching in
        // refreshProfile turns into the logged-out chip.
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val response = AppGraph.apiClient.userApi.getUserInfo().execute()
        val user = response.body()?.getDataOrThrow() ?: error("user/info failed: HTTP ${response.code()}")
        // A rights failure or a null result counts as not a member instead of failing the whole
        // profile.
        val member = runCatching { AppGraph.userRightsRepository.refreshUserRights()?.isMember() }.getOrNull() ?: false
        // Display name: nickname, then user name, then account.
        val name = listOf(user.nickname, user.userName).firstOrNull { !it.isNullOrBlank() } ?: (user.account ?: "")
        val phone = maskPhone(user.phone)
        val avatar = user.avatar?.takeIf { it.isNotBlank() }
        return LoginState(16, name, phone, avatar, true, member)
    }

    private companion object {
        val LOGGED_OUT = LoginState(62, null, null, null, false, false)

        /** "+1 (555) 123-4567" becomes "155****4567"; fewer than 7 digits are shown as they are. */
        fun maskPhone(phone: String?): String {
            if (phone.isNullOrBlank()) return ""
            val digits = phone.filter { it.isDigit() }
            return if (digits.length >= 7) digits.take(3) + "****" + digits.takeLast(4) else phone
        }
    }
}
