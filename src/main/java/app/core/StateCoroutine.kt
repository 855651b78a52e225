/*
 * Hand-written coroutine state machine that FeaturedFragment uses to observe the hero view model's
 * UI state. A mode 0 instance collects heroViewModel.uiState with a GridStateCollector. A mode 1
 * instance runs repeatOnLifecycle on the view lifecycle owner, with a fresh mode 0 instance as the
 * block, so collection restarts each time the view reaches RESUMED and is cancelled when the view
 * drops below it. The label field records whether the instance has handed control to collect or
 * repeatOnLifecycle yet.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body launched from [FeaturedFragment].
 *
 * Mode 0 collects the hero view model's state with [GridStateCollector];
 * mode 1 runs mode 0 each time the lifecycle reaches RESUMED.
 */
class StateCoroutine(
    @JvmField val owner: FeaturedFragment,
    completion: Continuation<*>?,
    @JvmField val mode: Int,
) : SuspendLambda(2, completion), SuspendFunction2 {

    /**
     * Resume point: 0 means not started, and 1 means suspended in collect (mode 0) or in
     * repeatOnLifecycle (mode 1); any other value is reported as an illegal resume.
     */
    @JvmField
    var label = 0

    /**
     * Each call builds a fresh copy through create and runs it, so this instance works as a
     * reusable factory; p1 must be the CoroutineScope and p2 the completion.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val scope = p1 as CoroutineScope
        val completion = p2 as Continuation<*>
        return if (mode == 0) {
            (create(scope, completion) as StateCoroutine).invokeSuspend(Result.success(unit)); COROUTINE_SUSPENDED
        } else {
            (create(scope, completion) as StateCoroutine).invokeSuspend(Result.success(unit))
        }
    }

    /**
     * The copy keeps owner and mode and takes the new completion; the scope argument is not
     * stored.
     */
    override fun create(p1: Any?, completion: Continuation<*>): Continuation<Unit> {
        return if (mode == 0) StateCoroutine(owner, completion, 0) else StateCoroutine(owner, completion, 1)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var suspended: Any? = COROUTINE_SUSPENDED
        if (mode == 0) {
            if (label != 0) {
                if (label == 1) {
                    // The collection never completes normally.
                    throw (result.exceptionOrNull() ?: IllegalStateException("collection ended"))
                }
                Log2.illegalState("call to 'resume' before 'invoke' with coroutine")
                suspended = null
            } else {
                // A start value that carries a failure is rethrown before collection begins.
                result.getOrThrow()
                val flow = owner.heroViewModel.uiState
                val action = GridStateCollector(1, owner)
                // The label is set before collect starts, so a later resume lands in the label 1
                // branch.
                label = 1
                (flow::collect).startCoroutineUninterceptedOrReturn(action, this)
            }
            return suspended
        } else {
            if (label != 0) {
                if (label != 1) {
                    Log2.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Resuming at label 1 means repeatOnLifecycle has returned or failed: a failure is
                // rethrown here, and otherwise the coroutine finishes with Unit.
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val scope = owner.viewLifecycleOwner
                // This copy has no completion and serves as the repeated block; each time
                // repeatOnLifecycle calls it, invoke makes a fresh copy.
                val next = StateCoroutine(owner, null, 0)
                label = 1
                @Suppress("UNCHECKED_CAST")
                val block = next as suspend CoroutineScope.() -> Unit
                // If the repeat call suspends, the suspension marker goes back to the caller;
                // otherwise the call has already returned and the coroutine finishes with Unit.
                if (suspend { scope.repeatOnLifecycle(Lifecycle.State.RESUMED, block) }.startCoroutineUninterceptedOrReturn(this) == suspended) {
                    return suspended
                }
            }
            return kotlin.Unit
        }
    }
}
