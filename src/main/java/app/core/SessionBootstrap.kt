/*
 * Runs the startup sequence as a suspending block that takes a CoroutineScope, in a fixed order:
 * device auth, key fetch, session refresh, and a device info re-report when the token store
 * reports a login. All steps share one runCatching, so the first error thrown skips every later
 * step. That error is logged under two tags and, when tracking is on, reported as a failed app
 * start with a reason taken from its message. The bootstrapDone flag and the success event come
 * after the key fetch and before the refresh.
 */
package app.core

import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Startup sequence: device auth, device key check, session refresh and,
 * when a token is stored, a device info re-report. Failures are logged and reported.
 */
class SessionBootstrap(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure stops the sequence here, and nothing is rethrown, so the caller sees normal
        // completion even when startup fails.
        val outcome = runCatching {
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            // awaitJava passes the continuation straight to the repository, so this line either
            // returns at once or suspends until the repository resumes it; the result is ignored.
            awaitJava { AppGraph.deviceAuthRepository.provideDeviceAuth(it) }
            DiagLog.log(4, "WpsUdpDiag", "SessionBootstrap.deviceAuth ok", null)
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            // The value is only logged, but a result that is not a Boolean makes the cast throw,
            // and that counts as a startup failure.
            val registered = awaitJava { AppGraph.deviceAuthRepository.fetchKey(it) } as Boolean
            DiagLog.log(4, "WpsUdpDiag", "SessionBootstrap.deviceKeyRegistered=$registered", null)
            // Set once auth and the key fetch succeed, so a later failure in the refresh still
            // leaves this flag true.
            ActivityUtils.bootstrapDone = true
            if (ActivityUtils.tracking) {
                // Posted to the handler rather than called inline, so the refresh below does not
                // wait for the report.
                ActivityUtils.handler.post { AnalyticsReporter.reportAppStart("success", null, null, 6) }
            }
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            AppGraph.userSessionRepository.refresh()
            // Re-report device info only when a token is stored.
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            if (AppGraph.tokenStore.isLoggedIn()) {
                // The re-report has its own runCatching, so its failure is only logged: it does
                // not fail the startup, and the completion logs still run.
                val reportError = runCatching {
                    check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                    AppGraph.deviceInfoReporter.reportDeviceInfo()
                }.exceptionOrNull()
                if (reportError != null) {
                    DiagLog.log(6, "WpsUdpDiag", "SessionBootstrap.deviceInfo re-report failed", reportError)
                }
            }
            DiagLog.log(4, "WpsUdpDiag", "SessionBootstrap.completed", null)
            DiagLog.log(4, "SessionBootstrap", "SessionBootstrap completed", null)
        }
        val e = outcome.exceptionOrNull()
        if (e != null) {
            DiagLog.log(6, "WpsUdpDiag", "SessionBootstrap.failed", e)
            DiagLog.log(6, "SessionBootstrap", "SessionBootstrap failed", e)
            val message = e.message
            // A null message becomes an empty string, which matches no keyword and gives
            // "unknown".
            val lowerCase = message?.lowercase(Locale.ROOT) ?: ""
            // Example: "Connect timed out" lowercases to "connect timed out", contains "connect"
            // and gives "network_error", while "HTTP 500" gives "unknown".
            val reason = if (
                !StringRegions.contains(lowerCase, "network", false) &&
                !StringRegions.contains(lowerCase, "网络", false) &&
                !StringRegions.contains(lowerCase, "timeout", false) &&
                !StringRegions.contains(lowerCase, "connect", false)
            ) "unknown" else "network_error"
            // Unlike the success event, the failure event is reported directly on the current
            // thread, not posted.
            if (ActivityUtils.tracking) {
                AnalyticsReporter.reportAppStart("fail", null, reason, 6)
            }
        }
    }

    /** Runs a Java-side suspending call (one that takes the continuation as its last argument). */
    private suspend inline fun awaitJava(crossinline call: (Continuation<Any?>) -> Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { cont -> call(cont) }
}
