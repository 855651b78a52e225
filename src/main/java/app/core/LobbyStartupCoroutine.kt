/*
 * Collects the lobby view model's uiState into two LobbyUpgradeHandler instances, one built with 0
 * and one with 1. Each collects only while the activity is at least STARTED: repeatOnLifecycle
 * cancels a collector on stop and restarts it with a new handler on the next start.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.lobby.LobbyActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在大厅页面处于 STARTED 状态时收集页面事件流。
 */
class LobbyStartupCoroutine(private val activity: LobbyActivity) {

    suspend fun collectHandler0() {
        activity.getLobbyViewModel().uiState.collect(LobbyUpgradeHandler(activity, 0))
    }

    suspend fun collectHandler0WhenStarted() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { collectHandler0() }
    }

    suspend fun collectHandler1() {
        activity.getLobbyViewModel().uiState.collect(LobbyUpgradeHandler(activity, 1))
    }

    suspend fun collectHandler1WhenStarted() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { collectHandler1() }
    }

    /** Starts both collectors in the given scope (the activity's lifecycle scope). */
    fun launchIn(scope: CoroutineScope) {
        // Two separate launches are needed because repeatOnLifecycle suspends until the lifecycle
        // is destroyed, so running both in one coroutine would never reach the second.
        scope.launch { collectHandler0WhenStarted() }
        scope.launch { collectHandler1WhenStarted() }
    }
}
