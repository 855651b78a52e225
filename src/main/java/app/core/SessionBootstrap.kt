package app.core

import java.util.Locale

/**
 * Startup sequence: device auth, device key check, session refresh and,
 * when a token is stored, a device info re-report. Failures are logged and reported.
 */
class SessionBootstrap(completion: Continuation<*>?) :
    SuspendLambda(2, completion),
    SuspendFunction2 {
    @JvmField
    var scope: LaunchScope? = null

    @JvmField
    var attempt = 0

    @JvmField
    var keyRegistered = false

    @JvmField
    var label = 0

    @JvmField
    var pendingValue: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as LaunchScope, p2 as Continuation<*>) as SessionBootstrap).invokeSuspend(Unit)
    }

    override fun create(p1: Any?, completion: Continuation<*>): Continuation<*> {
        val sb = SessionBootstrap(completion)
        sb.pendingValue = p1
        return sb
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = Unit
        var scope = pendingValue as LaunchScope?
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val state = label
        // Only labels 0 to 4 exist; each step stores its label before suspending so a resume
        // re-enters at the following step.
        if (state != 0 && state != 1 && state != 2 && state != 3 && state != 4) {
            Log2.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        if (state == 0) {
            Coroutines.throwOnFailure(result)
        }
        val outcome: Any = try {
            var attemptCount = 0
            var registered = false
            var keyResult: Any? = null
            // On a resume, locals are restored from the fields saved before suspending; at label 2
            // the result is the key check value.
            when (state) {
                1 -> {
                    attemptCount = attempt
                    scope = this.scope
                    Coroutines.throwOnFailure(result)
                }
                2 -> {
                    attemptCount = attempt
                    scope = this.scope
                    Coroutines.throwOnFailure(result)
                    keyResult = result
                }
                3 -> {
                    registered = keyRegistered
                    attemptCount = attempt
                    Coroutines.throwOnFailure(result)
                }
            }
            if (state == 0) {
                check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                val deviceAuth = AppGraph.deviceAuthRepository
                pendingValue = null
                this.scope = scope
                attempt = 0
                label = 1
                if (deviceAuth.provideDeviceAuth(this) == suspended) {
                    return suspended
                }
                // Reached only when device auth completed without suspending.
                attemptCount = 0
            }
            // The state comparisons let a fresh run fall through every step, while a resume skips
            // the steps already done.
            if (state <= 1) {
                DiagLog.log(4, "WpsUdpDiag", "SessionBootstrap.deviceAuth ok", null)
                check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                val deviceAuth = AppGraph.deviceAuthRepository
                pendingValue = null
                this.scope = scope
                attempt = attemptCount
                label = 2
                keyResult = deviceAuth.fetchKey(this)
                if (keyResult == suspended) {
                    return suspended
                }
            }
            if (state <= 2) {
                // A non-Boolean key result throws here and is caught below as a bootstrap failure.
                registered = keyResult as Boolean
                DiagLog.log(4, "WpsUdpDiag", "SessionBootstrap.deviceKeyRegistered=$registered", null)
                // The done flag and tracker task follow the key check and come before the session
                // refresh.
                ActivityUtils.bootstrapDone = true
                if (ActivityUtils.tracking) {
                    ActivityUtils.handler.post(TrackerTask(0))
                }
                check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                val session = AppGraph.userSessionRepository
                pendingValue = null
                this.scope = scope
                attempt = attemptCount
                keyRegistered = registered
                label = 3
                if (session.refresh(this) == suspended) {
                    return suspended
                }
            }
            // Re-report device info only when a token is stored.
            var reReport = state == 4
            // When resuming at label 4, the login check is skipped because reReport is already
            // true.
            if (state <= 3) {
                check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                val tokens = AppGraph.tokenStore
                reReport = tokens.isLoggedIn()
            }
            if (reReport) {
                // Re-report failures are only logged, and the completion is still logged
                // afterwards.
                val reportOutcome: Any = try {
                    if (state == 4) {
                        Coroutines.throwOnFailure(result)
                    } else {
                        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                        val socket = AppGraph.deviceSocketCoordinator
                        pendingValue = null
                        // The scope is not read after this step, so it is cleared before the last
                        // suspension.
                        this.scope = null
                        attempt = attemptCount
                        keyRegistered = registered
                        label = 4
                        if (socket.resolve(this) == suspended) {
                            return suspended
                        }
                    }
                    unit
                } catch (e: Throwable) {
                    ResultFailure(e)
                }
                val reportError = ResultHolder.exceptionOf(reportOutcome)
                if (reportError != null) {
                    DiagLog.log(6, "WpsUdpDiag", "SessionBootstrap.deviceInfo re-report failed", reportError)
                }
            }
            DiagLog.log(4, "WpsUdpDiag", "SessionBootstrap.completed", null)
            DiagLog.log(4, "SessionBootstrap", "SessionBootstrap completed", null)
            unit
        } catch (e: Throwable) {
            ResultFailure(e)
        }
        val e = ResultHolder.exceptionOf(outcome)
        if (e != null) {
            DiagLog.log(6, "WpsUdpDiag", "SessionBootstrap.failed", e)
            DiagLog.log(6, "SessionBootstrap", "SessionBootstrap failed", e)
            val message = e.message
            // Lowercasing with Locale.ROOT keeps the matches locale-independent; a null message
            // becomes "" and is classed "unknown". For example, "Connect timed out" contains
            // "connect" and becomes "network_error".
            val lowerCase = message?.lowercase(Locale.ROOT) ?: ""
            val reason = if (
                !StringUtils2.contains(lowerCase, "network", false) &&
                !StringUtils2.contains(lowerCase, "网络", false) &&
                !StringUtils2.contains(lowerCase, "timeout", false) &&
                !StringUtils2.contains(lowerCase, "connect", false)
            ) "unknown" else "network_error"
            if (ActivityUtils.tracking) {
                GameEvents.report("fail", null, reason, 6)
            }
        }
        // Failures caught inside the sequence are logged and reported, never rethrown, so the
        // caller always gets Unit.
        return unit
    }
}
