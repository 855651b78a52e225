/*
 * dispatch(MineLoad) marks the state as loading. It then loads the profile and the quick cards one
 * after the other in viewModelScope and writes a single new MineUiState; each part falls back on
 * its own when it fails. send(LogoutEvent) signs out and resets the session while keeping the
 * cards. The store's MutableStateFlow is the only state, and every change replaces it with a new
 * MineUiState. Repositories and the API come from AppGraph, whose initialized check throws
 * IllegalStateException.
 */
package app.core

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.mivivia.android.auth.LoginWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Asks the Mine tab's view model to load the profile and the quick cards. */
object MineLoad

/** What the Mine tab shows: the signed-in user (or the logged-out profile) and the quick cards. */
class MineUiState(
    @JvmField val session: LoginState,
    @JvmField val quickCards: List<MineFixedPageUiModel>,
    @JvmField val loading: Boolean,
)

/** The dialog a Mine tab action has open, so the tab can close it when its view goes away. */
object SessionBindings {
    /**
     * A static holder, so any dialog left here stays reachable until the field is set back to
     * null.
     */
    @JvmField
    var activeDialog: Dialog? = null
}

/** View model of the Mine tab: profile, quick cards, sign-in and sign-out. */
class MineViewModel(application: Application) : AppViewModel(application) {
    val store = Store()

    class Store {
        // Until the first MineLoad, the state is logged out, with no cards and loading false.
        val state = MutableStateFlow(MineUiState(LOGGED_OUT, emptyList(), false))
    }

    fun dispatch(intent: Any) {
        // Compared by identity, which is enough because MineLoad is a Kotlin object; every other
        // intent is ignored.
        if (intent === MineLoad) load()
    }

    /** Events sent by the tab's actions; a [LogoutEvent] signs out. */
    fun send(event: Any) {
        // Every other event is ignored.
        if (event is LogoutEvent) logout()
    }

    private fun load() {
        val state = store.state
        // Keeps the current session and cards and only sets loading, so the screen still shows the
        // old data while the reload runs.
        state.value = MineUiState(state.value.session, state.value.quickCards, true)
        viewModelScope.launch {
            // runCatching also catches the AppGraph check's IllegalStateException. Any profile
            // failure shows the logged-out profile, not the previous one.
            val profile = runCatching { loadProfile() }
                .onFailure { Log.w(TAG, "profile load failed: ${it.message}") }
                .getOrNull() ?: LOGGED_OUT
            // A failed card load keeps the cards already in the state instead of emptying the
            // list.
            val cards = runCatching { loadQuickCards() }
                .onFailure { Log.w(TAG, "quick cards load failed: ${it.message}") }
                .getOrNull() ?: state.value.quickCards
            // loading is cleared even when both loads failed.
            state.value = MineUiState(profile, cards, false)
        }
    }

    /** The signed-in user after a session refresh; the logged-out profile without a session. */
    private suspend fun loadProfile(): LoginState {
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val session = AppGraph.userSessionRepository
        if (!session.isLoggedIn()) return LOGGED_OUT
        session.refresh()
        // After the refresh, any state other than AuthenticatedState counts as logged out.
        val current = session.currentState() as? AuthenticatedState ?: return LOGGED_OUT
        val user = current.user
        // A failed rights refresh or a null result counts as not a member, so the profile still
        // loads.
        val member = runCatching { AppGraph.userRightsRepository.refreshUserRights()?.isMember() }.getOrNull() ?: false
        // Uses the nickname, then userName, skipping null or blank ones, then account, then an
        // empty string. Example: a blank nickname and userName Ann give Ann.
        val name = listOf(user.nickname, user.userName).firstOrNull { !it.isNullOrBlank() } ?: (user.account ?: "")
        // A blank avatar becomes null, the same as having no avatar.
        return LoginState(16, name, user.phone ?: "", user.avatar?.takeIf { it.isNotBlank() }, true, member)
    }

    /** The fixed pages the server lists, as quick cards; member pages get the gold card. */
    private suspend fun loadQuickCards(): List<MineFixedPageUiModel> {
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val pages = AppGraph.searchRepository.fetchFixedPages()
        return pages.map { page ->
            val key = page.clientKey ?: ""
            // A key containing member or vip in any case, such as VIP_center, marks a member page.
            // A missing key counts as empty and never does.
            val member = key.contains("member", ignoreCase = true) || key.contains("vip", ignoreCase = true)
            val icon = if (member) com.mivivia.android.R.mipmap.mine_lion_avatar else com.mivivia.android.R.mipmap.mine_protocol_icon
            MineFixedPageUiModel(icon, page.id, page.title, key, page.isOnline, member)
        }
    }

    /** Signs out on the server (failures only logged), forgets the tokens and the session. */
    fun logout() {
        viewModelScope.launch {
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            // The blocking execute() runs on the IO dispatcher. Any failure there is only logged,
            // and local sign-out goes on.
            withContext(Dispatchers.IO) {
                runCatching { AppGraph.apiClient.userApi.logout().execute() }
                    .onFailure { Log.w(TAG, "logout call failed: ${it.message}") }
            }
            // Tokens are cleared even when the server call failed.
            AppGraph.tokenStore.clearTokens()
            WarmupTask(5).invoke()
            // Only the session goes back to logged out; the quick cards stay.
            store.state.value = MineUiState(LOGGED_OUT, store.state.value.quickCards, false)
        }
    }

    /** Opens the sign-in page; the tab reloads the profile when it is shown again. */
    suspend fun requestLogin() {
        val context = getApplication<Application>()
        val intent = Intent(context, LoginWebViewActivity::class.java)
            .putExtra("login_from", "mine")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // startActivity runs on the main dispatcher. FLAG_ACTIVITY_NEW_TASK is needed because the
        // context is the Application, not an activity.
        withContext(Dispatchers.Main) { context.startActivity(intent) }
    }

    private companion object {
        const val TAG = "MineViewModel"
        val LOGGED_OUT = LoginState(62, null, null, null, false, false)
    }
}
