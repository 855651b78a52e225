package app.core

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun privacyConsentCheck(
    owner: SplashViewModel,
    variant: Int
) {
    // Variants 0, 1 and 2 each run a single step; any other value runs the consent check.
    when (variant) {
        0 -> owner.fetchAccessConfig()
        1 -> owner.prepare()
        2 -> owner.splashEvents.emit(SplashReadyEvent)
        else -> {
            owner.player.update { state -> state.copy(showError = false) }
            delay(300)
            // Preferences are read only when the cached flag is false, and a stored true is then
            // cached.
            var flag = ObjectUtils.privacyAccepted
            if (!flag) {
                flag = owner.context.applicationContext.getSharedPreferences("privacy_consent", 0).getBoolean("accepted", false)
                if (flag) {
                    ObjectUtils.privacyAccepted = true
                }
            }
            if (!flag) {
                owner.player.update { state -> state.copy(showPrivacyPrompt = true) }
                owner.splashEvents.emit(PrivacyPromptEvent)
            } else {
                owner.fetchAccessConfig()
            }
        }
    }
}
