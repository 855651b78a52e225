package app.core

import com.mivivia.android.feature.lobby.LobbyActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在大厅页面处于 STARTED 状态时收集页面事件流。
 */
class LobbyStartupCoroutine(private val activity: LobbyActivity) {

    suspend fun collectHandler0() {
        activity.lobbyViewModel.eventFlow.collect(LobbyUpgradeHandler(activity, 0))
    }

    suspend fun collectHandler0WhenStarted() {
        // Collection is cancelled below STARTED and restarts on return, each time with a new
        // handler instance.
        Utils.repeatOnLifecycle(activity, LifecycleState.STARTED) { collectHandler0() }
    }

    suspend fun collectHandler1() {
        activity.lobbyViewModel.eventFlow.collect(LobbyUpgradeHandler(activity, 1))
    }

    suspend fun collectHandler1WhenStarted() {
        Utils.repeatOnLifecycle(activity, LifecycleState.STARTED) { collectHandler1() }
    }

    /** Starts both collectors in the given scope (the activity's lifecycle scope). */
    fun launchIn(scope: CoroutineScope) {
        scope.launch { collectHandler0WhenStarted() }
        scope.launch { collectHandler1WhenStarted() }
    }
}
