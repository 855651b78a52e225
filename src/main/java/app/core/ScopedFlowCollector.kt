/*
 * For each emitted intent, cancels the previous job recorded in stateHolder, joins it, and then
 * launches a new job in coroutineScope. The file-level suppression allows importing the internal
 * ChildCancelledException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException as RetryableException

internal class ScopedFlowCollector(
    private val stateHolder: ActivityGateState,
    private val coroutineScope: CoroutineScope,
    private val launchAction: ChainStep,
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(intent: Any?) {
        // Cancel the previous launch and wait for it to finish before starting the next one.
        stateHolder.activeJob?.let { previous ->
            previous.cancel(RetryableException())
            // join suspends until the cancelled job has finished, so its work cannot overlap the
            // next launch.
            previous.join()
        }
        stateHolder.activeJob = Coroutines.launch(
            coroutineScope,
            null,
            @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
            (FlowLaunchContinuation(1, launchAction, upstream, intent) as Function2<Any?, Any?, Any?>),
            1,
        )
    }

}
