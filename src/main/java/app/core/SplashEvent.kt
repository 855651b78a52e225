/*
 * The objects are singletons matched by identity, while AuthFailedDialogEvent compares by its
 * reason, which may be null.
 */
package app.core

/**
 * One-off events of the splash, besides [NavigateToLobby] and [SignatureInvalidDialog]: the
 * failed launch, the licence dialogs and the privacy consent request.
 */
interface SplashEvent {
    object LaunchFailed : SplashEvent
    object BrandNotEnabledDialog : SplashEvent
    data class AuthFailedDialogEvent(val reason: String?) : SplashEvent
    object ShowPrivacyConsent : SplashEvent
}
