package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Splash steps run in the view model's scope. Variant 0 runs the launch (authentication), 1 the
 * bootstrap after it, 2 goes to the lobby; any other value first checks the privacy consent and
 * asks for it when none is stored, else runs the launch.
 */
class PrivacyConsentCheck(
    private val owner: SplashViewModel,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> owner.handleLaunchState()
            1 -> owner.bootstrap()
            2 -> owner.events.emit(NavigateToLobby.INSTANCE)
            else -> {
                owner.state.update { state -> state.copy(retryVisible = false) }
                delay(300)
                // Preferences are read only when the cached flag is false, and a stored true is then
                // cached.
                var flag = ObjectUtils.privacyAccepted
                if (!flag) {
                    flag = owner.getApplication<android.app.Application>().applicationContext.getSharedPreferences("privacy_consent", 0).getBoolean("accepted", false)
                    if (flag) {
                        ObjectUtils.privacyAccepted = true
                    }
                }
                if (!flag) {
                    owner.state.update { state -> state.copy(showPrivacyPrompt = true) }
                    owner.events.emit(SplashEvent.ShowPrivacyConsent)
                } else {
                    owner.handleLaunchState()
                }
            }
        }
    }
}
