/*
 * Runs one of three startup jobs, chosen by kind. Kind 0 runs a repository action on the IO
 * dispatcher, kind 1 refreshes the dongle connection state, and any other kind feeds controller
 * connection states to a logger. Kinds 0 and 2 both need AppGraph to be initialized first.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/** Startup coroutine blocks (Java callers pass a null completion); [kind] selects the body. */
class StartupContinuation(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // check throws IllegalStateException with this message before any repository is
                // read.
                check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                val repository = AppGraph.myGamesRepository
                // The repository action runs inside withContext, so this call returns only after
                // the action finishes on the IO dispatcher.
                withContext(Dispatchers.IO) { ActionCoroutine(repository, null, 6).invoke(this) }
            }
            1 -> DongleManager.refreshConnectionState()
            else -> {
                check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                @Suppress("UNCHECKED_CAST")
                val states = AppGraph.controllerConnectionRepository.stateView as StateFlow<ControllerConnectionState>
                // Collecting a StateFlow never completes normally, so this call suspends until the
                // scope is cancelled. StateFlow skips values equal to the last one, so only
                // changes are logged.
                states.collect(StateUpdater)
            }
        }
    }
}

/** Logs every change of the controller connection state for the no-controller aggregate. */
object StateUpdater : FlowCollector<ControllerConnectionState> {
    override suspend fun emit(value: ControllerConnectionState) {
        AppUtil.logInfo("NO_CTRL_CONN", "count=" + value.count + " connected=" + value.connected)
    }
}
