package app.core

/**
 * Coroutine body launched from [GridFragment].
 *
 * Mode 0 collects the hero view model's state with [GridStateCollector];
 * mode 1 runs mode 0 each time the lifecycle reaches RESUMED.
 */
class StateCoroutine(
    @JvmField val owner: GridFragment,
    completion: Continuation<*>?,
    @JvmField val mode: Int,
) : SuspendLambda(2, completion), SuspendFunction2 {

    @JvmField
    var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val scope = p1 as LaunchScope
        val completion = p2 as Continuation<*>
        // Mode 0 always reports suspension to its caller whatever invokeSuspend returns, while
        // mode 1 passes invokeSuspend's result through.
        return if (mode == 0) {
            (create(scope, completion) as StateCoroutine).invokeSuspend(unit); CoroutineState.COROUTINE_SUSPENDED
        } else {
            (create(scope, completion) as StateCoroutine).invokeSuspend(unit)
        }
    }

    override fun create(p1: Any?, completion: Continuation<*>): Continuation<*> {
        return if (mode == 0) StateCoroutine(owner, completion, 0) else StateCoroutine(owner, completion, 1)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var suspended: Any? = CoroutineState.COROUTINE_SUSPENDED
        if (mode == 0) {
            if (label != 0) {
                // Label 1 means collect returned control after the label was set, so resuming here
                // always throws.
                if (label == 1) {
                    // The collection never completes normally.
                    throw ResumeErrors.unreachable(result)
                }
                Log2.illegalState("call to 'resume' before 'invoke' with coroutine")
                suspended = null
            } else {
                Coroutines.throwOnFailure(result)
                val flow = (owner.heroViewModel.value as HeroViewModel).uiState
                val action = GridStateCollector(1, owner)
                // The label is set before collecting so that a resume lands in the label-1 branch
                // instead of starting a second collection.
                label = 1
                flow.source.collect(action, this)
            }
            return suspended
        } else {
            if (label != 0) {
                if (label != 1) {
                    Log2.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Resuming at label 1 means repeatOnLifecycle finished; its failure is rethrown,
                // otherwise Unit is returned.
                Coroutines.throwOnFailure(result)
            } else {
                Coroutines.throwOnFailure(result)
                val scope = owner.lifecycleOwner()
                // A fresh mode-0 body with no completion is handed to repeatOnLifecycle, which
                // starts it each time RESUMED is reached.
                val next = StateCoroutine(owner, null, 0)
                label = 1
                if (ObjectUtils.repeatOnLifecycle(scope, ResumeMode.RESUMED, next, this) == suspended) {
                    return suspended
                }
            }
            return kotlin.Unit
        }
    }
}
