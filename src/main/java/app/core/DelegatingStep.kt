package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED as KOTLIN_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

// Kind 0 maps a StateEvent to a Boolean before passing it on;
// any other kind passes a GameDownloadTask through unchanged.
// The delegate is a Kotlin FlowCollector or a Java-style ActionHandler; this step serves as either.
class DelegatingStep(private val delegate: Any?, private val kind: Int) : FlowCollector<Any?>, ActionHandler {
    // The delegate call is the last step, so it runs on the caller's continuation.
    override suspend fun emit(value: Any?) =
        when (kind) {
            // Passes true when a player is connected, the setting is enabled, or the dongle is unplugged.
            0 -> { val s = value as StateEvent; send(s.controllers.isAnyPlayerConnected() || s.settings.enabled || !s.controllers.dongleUsbConnected) }
            else -> { send(value as GameDownloadTask) }
        }

    @Suppress("UNCHECKED_CAST")
    private suspend fun send(value: Any?) {
        val d = delegate
        if (d is ActionHandler) forward(d, value) else (d as FlowCollector<Any?>).emit(value)
    }

    /** Hands [value] to a Java-style [collector], suspending while it does. */
    private suspend fun forward(collector: ActionHandler, value: Any?): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        val callerContext = cont.context
        val result = collector.handle(value, object : Continuation<Any?> {
            override val context: ExecutionContext = object : ExecutionContext, CoroutineContext by callerContext {}
            override fun resumeWith(result: Result<Any?>) = cont.resumeWith(result)
        })
        if (result === CoroutineState.COROUTINE_SUSPENDED) KOTLIN_SUSPENDED else result
    }

    /** ActionHandler's Java-style entry: runs [emit] and resumes [continuation] with its outcome. */
    override fun handle(value: Any?, continuation: Continuation<*>): Any? {
        @Suppress("UNCHECKED_CAST")
        val caller = continuation as Continuation<Any?>
        val result = suspend { emit(value) }
            .startCoroutineUninterceptedOrReturn(kotlin.coroutines.Continuation(caller.context) { caller.resumeWith(it) })
        return if (result === KOTLIN_SUSPENDED) CoroutineState.COROUTINE_SUSPENDED else result
    }
}
