/*
 * The class is sealed, so a when over it can be exhaustive without an else. AuthFailed carries a
 * reason that may be null, and the other cases are singletons.
 */
package app.core

/** Outcome of the splash licence and authentication check. */
sealed class SplashLaunchResult {
    /** Could not complete (network or server); the user may retry. */
    object Failed : SplashLaunchResult()
    object SignatureInvalid : SplashLaunchResult()
    object BrandNotEnabled : SplashLaunchResult()
    data class AuthFailed(val reason: String?) : SplashLaunchResult()
    object AuthSuccess : SplashLaunchResult()
}
