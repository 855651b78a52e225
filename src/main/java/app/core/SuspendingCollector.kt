/*
 * Flow collector that sends every emitted value to a send channel, as an IndexedValue whose index
 * is this collector's channel number, and then yields before emit returns. emit hands its
 * continuation to handle, a hand-rolled state machine whose progress lives in a ContinuationImpl3
 * frame. In state 0 the value is sent, state 1 resumes after a send that suspended, and state 2
 * resumes after a yield that suspended. The state is always advanced before the step that may
 * suspend, so a resumed frame never repeats that step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.DispatchedContinuation as ForwardContinuation
import kotlinx.coroutines.internal.yieldUndispatched

/** Forwards each value to [upstream] tagged with [channel], then yields. */
class SuspendingCollector(@JvmField val upstream: SendChannel<kotlin.collections.IndexedValue<Any?>>, @JvmField val channel: Int) :
    FlowCollector<Any?> {
    /**
     * handle returns either Unit or the suspension marker, and this call passes that on to the
     * caller.
     */
    override suspend fun emit(value: Any?) { suspendCoroutineUninterceptedOrReturn<Unit> { handle(value, it) } }

    fun handle(value: Any?, continuation: kotlin.coroutines.Continuation<*>): Any? {
        // A frame whose highest bit (Int.MIN_VALUE) is set is being resumed, so the bit is cleared
        // and the frame reused; otherwise a new frame wraps the caller's continuation.
        val po: ContinuationImpl3 = if (continuation is ContinuationImpl3 && (continuation.stateFlags and Int.MIN_VALUE) != 0) {
            continuation.stateFlags -= Int.MIN_VALUE
            continuation
        } else {
            ContinuationImpl3(this, continuation)
        }
        val result = po.result
        var dispatched: ForwardContinuation<*>? = null
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        val a = kotlin.Unit
        when (po.stateFlags) {
            0 -> {
                Coroutines.throwOnFailure(result)

                // For example, channel 2 with value "a" becomes IndexedValue(2, "a").
                val b = kotlin.collections.IndexedValue(channel, value)
                // Advanced before send, so if send suspends the resumed frame continues in state 1
                // instead of sending again.
                po.stateFlags = 1
                if ((upstream::send).startCoroutineUninterceptedOrReturn(b, po as kotlin.coroutines.Continuation<Unit>) == suspended)
                    return suspended
            }

            // Resumed after a suspended send: a send failure is rethrown, and otherwise the yield
            // below runs.
            1 -> Coroutines.throwOnFailure(result)

            2 -> {
                // Resumed after the yield suspended, so emit is complete.
                Coroutines.throwOnFailure(result)

                return a
            }

            else -> {
                Log2.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Set to 2 before yielding, so a resume after the yield finishes instead of yielding
        // again.
        po.stateFlags = 2
        // Yield: check for cancellation, then re-dispatch through the interceptor.
        val context = po.context
        // Throws CancellationException if the job has been cancelled, so a cancelled collector
        // stops right after its send.
        context.ensureActive()
        val intercepted = po.intercepted()
        if (intercepted is ForwardContinuation<*>) {
            dispatched = intercepted
        }
        // Without a dispatched continuation there is no dispatcher to yield to, so emit completes
        // at once with Unit.
        val outcome: Any? = if (dispatched == null) {
            a
        } else {
            val dispatcher = dispatched.dispatcher
            // The frame is handed to dispatchYield; when no dispatch is needed, a YieldContext is
            // added to the context first, and an unconfined dispatcher yields through its event loop.
            if (dispatcher.isDispatchNeeded(context)) {
                dispatched._state = a
                dispatched.resumeMode = 1
                dispatcher.dispatchYield(context, dispatched)
            } else {
                val yieldContext = kotlinx.coroutines.YieldContext()
                dispatched._state = a
                dispatched.resumeMode = 1
                dispatcher.dispatchYield(context.plus(yieldContext), dispatched)
                // An unconfined dispatcher did not really dispatch, so the frame goes through the
                // event loop and suspends only if yieldUndispatched reports that it was queued.
                if (yieldContext.dispatcherWasUnconfined) {
                    @Suppress("UNCHECKED_CAST")
                    return if ((dispatched as ForwardContinuation<Unit>).yieldUndispatched()) suspended else a
                }
            }
            // The frame is now queued on the dispatcher and will be resumed there, so emit
            // suspends.
            suspended
        }
        // Reduces the outcome to either Unit or the suspension marker.
        return if (outcome != suspended) a else suspended
    }
}
