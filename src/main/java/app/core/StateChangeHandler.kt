/*
 * Implements one ActionHandler whose behavior depends on kind, with receiver and delegate cast to
 * a different type for each kind. Kind 0 turns connection events into connect and disconnect
 * edges. Kind 1 passes on only values that differ from the last one. Any other kind stops at the
 * first value its predicate accepts. The continuation-taking handle and forward translate between
 * Kotlin's suspension marker and CoroutineState.COROUTINE_SUSPENDED.
 */
package app.core

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED as KOTLIN_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.CoroutineContext

class StateChangeHandler(
    private val receiver: Any?,
    private val kind: Int,
    private val delegate: Any?,
) : ActionHandler {
    /**
     * The holder flow is not used. This builds a kind-1 handler that keeps its last value in
     * logTag and forwards to handler.
     */
    @Suppress("unused")
    constructor(
        holder: kotlinx.coroutines.flow.Flow<*>,
        logTag: LogTag,
        handler: ActionHandler,
    ) : this(logTag, 1, handler)

    /** ActionHandler's Java-style entry: runs [handle] and resumes [continuation] with its outcome. */
    override fun handle(value: Any?, continuation: Continuation<*>): Any? {
        @Suppress("UNCHECKED_CAST")
        val caller = continuation as Continuation<Any?>
        // Starts without dispatch on the calling thread. If handle suspends, the wrapping
        // continuation later resumes the caller with the outcome.
        val result = suspend { handle(value) }
            .startCoroutineUninterceptedOrReturn(kotlin.coroutines.Continuation(caller.context) { caller.resumeWith(it) })
        // Swaps Kotlin's marker for the one that ActionHandler callers check.
        return if (result === KOTLIN_SUSPENDED) CoroutineState.COROUTINE_SUSPENDED else result
    }

    /** Hands [value] to a Java-style [collector], suspending while it does. */
    private suspend fun forward(collector: ActionHandler, value: Any?): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        val callerContext = cont.context
        val result = collector.handle(value, object : Continuation<Any?> {
            // The property is typed ExecutionContext, so the caller's context is wrapped, with
            // every CoroutineContext member delegated to it.
            override val context: ExecutionContext = object : ExecutionContext, CoroutineContext by callerContext {}
            override fun resumeWith(result: Result<Any?>) = cont.resumeWith(result)
        })
        // Maps the marker back, so this function suspends only when the collector did.
        if (result === CoroutineState.COROUTINE_SUSPENDED) KOTLIN_SUSPENDED else result
    }

    suspend fun handle(value: Any?): Any? = when (kind) {
        0 -> when (val event = value as ControllerConnectionState) {
            else -> {
                val logger = delegate as EventLogger
                val state = receiver as ConnectionState2
                // Read before state.value is overwritten below, or no edge could be seen.
                val was = state.value
                val now = event.connected
                val action = when {
                    // Only a false-to-true or true-to-false change counts as an edge, and repeats
                    // give NONE. For example, was=false and connected=true shows connected.
                    !was && now -> ConnectionAction.SHOW_CONNECTED
                    was && !now -> ConnectionAction.SHOW_DISCONNECTED
                    else -> ConnectionAction.NONE
                }
                EventLogger.log("state was=$was now=$now count=${event.count} action=$action")
                when (action) {
                    ConnectionAction.SHOW_CONNECTED -> logger.showConnected("repo_edge")
                    ConnectionAction.SHOW_DISCONNECTED -> logger.showDisconnected("repo_edge", null)
                    ConnectionAction.NONE -> Unit
                }
                state.value = event.connected
                Unit
            }
        }
        1 -> when (value) {
            else -> {
                val previous = receiver as LogTag
                // Forwards the value only when it differs from the last one seen.
                if (previous.value === Assertions2.NO_VALUE || previous.value != value) {
                    // The value is stored before forwarding, so an equal value that arrives during
                    // forward is dropped.
                    previous.value = value
                    val collector = delegate as ActionHandler
                    forward(collector, value)
                }
                Unit
            }
        }
        // Stops collection once the predicate matches, keeping the matching value.
        else -> when ((receiver as suspend (Any?) -> Boolean)(value)) {
            true -> {
                (delegate as LogTag).value = value
                throw ReturnSignal(this)
            }
            else -> Unit
        }
    }
}
