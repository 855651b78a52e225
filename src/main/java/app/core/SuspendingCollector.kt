package app.core

/** Forwards each value to [upstream] tagged with [channel], then yields. */
class SuspendingCollector(@JvmField val upstream: Channel3, @JvmField val channel: Int) :
    ActionHandler {
    override fun handle(value: Any?, continuation: Continuation<*>): Any? {
        // A continuation with the sign bit set is this frame being resumed, so the bit is cleared
        // and the frame is reused.
        val po: ContinuationImpl3 = if (continuation is ContinuationImpl3 && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            continuation
        } else {
            ContinuationImpl3(this, continuation as ContinuationBase)
        }
        val result = po.result
        var dispatched: ForwardContinuation? = null
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val a = kotlin.Unit
        when (po.label) {
            0 -> {
                Coroutines.throwOnFailure(result)

                val b = BufferedValue(channel, value)
                // The label is set before send so that a resume after send continues to the yield.
                po.label = 1
                if (upstream.send(b, po) == suspended)
                    return suspended
            }

            1 -> Coroutines.throwOnFailure(result)

            2 -> {
                Coroutines.throwOnFailure(result)

                return a
            }

            else -> {
                Log2.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Label 2 marks the pending yield, and resuming there returns Unit.
        po.label = 2
        // Yield: check for cancellation, then re-dispatch through the interceptor.
        val context = po.context
        ContextChecks.ensureActive(context)
        val intercepted = ContinuationUtils.intercepted(po)
        if (intercepted is ForwardContinuation) {
            dispatched = intercepted
        }
        // Without a ForwardContinuation there is nothing to re-dispatch, so Unit is returned
        // without suspending.
        val outcome: Any? = if (dispatched == null) {
            a
        } else {
            val dispatcher = dispatched.dispatcher
            // Either way the frame is queued through dispatchYield; when no dispatch is needed, a
            // FlowCollectorWrapper is added to the context first.
            if (dispatcher.isDispatchNeeded(context)) {
                dispatched.state = a
                dispatched.resumeMode = 1
                dispatcher.dispatchYield(context, dispatched)
            } else {
                val yieldContext = context.plus(FlowCollectorWrapper())
                dispatched.state = a
                dispatched.resumeMode = 1
                dispatcher.dispatchYield(yieldContext, dispatched)
            }
            suspended
        }
        return if (outcome != suspended) a else suspended
    }
}
