package app.core

import kotlinx.coroutines.CoroutineScope
import app.core.by0

/**
 * Each handled intent replaces the job kept in stateHolder.activeJob.
 */
internal class ScopedFlowCollector(
    private val stateHolder: ActivityGateState,
    private val coroutineScope: CoroutineScope,
    private val launchAction: ChainStep,
    private val upstream: ActionHandler,
) : ActionHandler {

    override suspend fun handle(intent: Any?) {
        // Cancel the previous launch and wait for it to finish before starting the next one.
        stateHolder.activeJob?.let { previous ->
            previous.cancel(RetryableException())
            previous.join()
        }
        // Stored here so the next handle call can cancel and join this launch.
        stateHolder.activeJob = by0.M(
            coroutineScope,
            null,
            FlowLaunchContinuation(
                chain = launchAction,
                actionHandler = upstream,
                actionId = intent,
                null,
            ),
            1,
        )
    }

}
