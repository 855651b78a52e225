/*
 * Drives the splash screen. handleLaunchState authenticates, reports progress and outcome through
 * a UI state flow and a one-shot event flow, and calls bootstrap on success. bootstrap prepares
 * analytics, privacy consent and the shared session init, then sets the secondary flag. It then
 * suspends until the primary flag is also true and, after a pause, emits the lobby navigation
 * event. The navigating flag makes a repeated handleLaunchState call go straight to bootstrap
 * instead of authenticating again. It is reset only on a plain failure, so a retry can
 * authenticate.
 */
package app.core

import android.app.Activity
import android.app.Application
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import java.lang.ref.WeakReference

/**
 * Splash 页 ViewModel。
 *
 * 流程：启动鉴权 → 会话准备 → 等 primary+secondary 就绪
 *       → 400ms 缓冲 → 发射 NavigateToLobby。
 */
class SplashViewModel(application: Application) : AppViewModel(application) {
    @JvmField
    val state = MutableStateFlow(SplashUiState(LoadStatus.Initial, 0f, false, false, false))
    val uiState: StateFlow<SplashUiState> = state.asStateFlow()
    /** [SplashEvent]s, [NavigateToLobby] and [SignatureInvalidDialog]. */
    val events = MutableSharedFlow<Any>()
    /**
     * With default settings there is no replay or buffer: an event emitted while nothing collects
     * is dropped, and emit waits for any active collectors.
     */
    val eventQueue: SharedFlow<Any> = events.asSharedFlow()

    /**
     * Both must turn true before the lobby opens: primary when the splash video is done, secondary
     * when the bootstrap is.
     */
    val bootPrimary = MutableStateFlow(false)
    val bootSecondary = MutableStateFlow(false)
    @JvmField
    var activityRef: WeakReference<Activity>? = null
    /**
     * Set once authentication starts; cleared only on SplashLaunchResult.Failed.
     */
    var navigating = false

    override fun onCleared() { activityRef = null }

    suspend fun handleLaunchState() {
        // A repeated call skips authentication, but bootstrap runs again, including its wait and
        // its navigation emit.
        if (navigating) { bootstrap(); return }
        val activity = activityRef?.get() ?: return
        if (activity.isFinishing) return
        navigating = true

        state.update { it.copy(launchPhase = LoadStatus.Loading) }
        // Maps authenticate's progress into the 0.1 to 0.9 band, and the clamp caps the result at
        // 0.95. For example, 0.5 gives 0.1 + 0.4 = 0.5, and 1.0 gives 0.9.
        val result = CookieStore.instance.authenticate(getApplication<Application>(), activity) { progress ->
            state.update { it.copy(launchProgress = (0.1f + progress * 0.8f).coerceIn(0f, 0.95f)) }
        }

        when (result) {
            SplashLaunchResult.Failed -> {
                navigating = false
                // Clearing navigating and showing retry lets the next handleLaunchState call
                // authenticate from scratch.
                state.update { it.copy(launchPhase = LoadStatus.Initial, launchProgress = 0f, retryVisible = true) }
                events.emit(SplashEvent.LaunchFailed)
            }
            SplashLaunchResult.SignatureInvalid -> events.emit(SignatureInvalidDialog.INSTANCE)
            SplashLaunchResult.BrandNotEnabled -> events.emit(SplashEvent.BrandNotEnabledDialog)
            is SplashLaunchResult.AuthFailed -> events.emit(SplashEvent.AuthFailedDialogEvent(result.reason))
            SplashLaunchResult.AuthSuccess -> {
                state.update { it.copy(launchPhase = LoadStatus.Completed, launchProgress = 1f, bootstrapped = true) }
                bootstrap()
            }
        }
    }

    suspend fun bootstrap() {
        // 1. 友盟初始化
        UmengBootstrap.ensureReady(getApplication<Application>())
        activityRef?.get()?.let { AnalyticsConfig.INSTANCE.attach(it) }
        // 2. 隐私同意状态：优先内存标记，否则读取已保存的同意记录
        if (!PrivacyConsent.accepted) {
            // Either the in-memory flag or the saved accepted preference counts. A true preference
            // also sets the in-memory flag, so later checks skip the preference read.
            val granted = ObjectUtils.privacyAccepted ||
                getApplication<Application>().applicationContext.getSharedPreferences("privacy_consent", android.content.Context.MODE_PRIVATE)
                    .getBoolean("accepted", false)
                .also { if (it) ObjectUtils.privacyAccepted = true }
            if (granted) PrivacyConsent.accepted = true
        }
        // 3. 会话准备
        try {
            AppInstaller.sharedState.await()
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so cancelling the coroutine still stops bootstrap rather
            // than being swallowed by the general catch below.
            throw e
        } catch (e: Exception) {
            // The deferred IO init failed and logged why; the lobby loads without it.
        }
        // 4. 标记 secondary 就绪
        bootSecondary.value = true
        StartupTrace.mark("splash_bootstrap_leave_ready")
        // 5. 等两路就绪 → 400ms 缓冲 → 发射 NavigateToLobby
        combine(
            bootPrimary,
            bootSecondary,
        ) { primaryReady, secondaryReady -> primaryReady && secondaryReady }
            .first { it }
        StartupTrace.mark("splash_leave_both_ready")
        delay(400L)
        events.emit(NavigateToLobby.INSTANCE)
    }
}
