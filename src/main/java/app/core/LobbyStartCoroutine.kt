package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.lobby.LobbyActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun LobbyStartCoroutine(activity: LobbyActivity, toolbarMemberView: ToolbarMemberView) {
    with(activity) {
        // Collects only while STARTED; cancelled on stop, restarted on next start.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.flow.collect(PathFile(toolbarMemberView))
        }

    }
}

/** Starts the member chip's collector in the activity's lifecycle scope (Java callers). */
fun launchLobbyStart(activity: LobbyActivity, toolbarMemberView: ToolbarMemberView): Job =
    activity.lifecycleScope.launch { LobbyStartCoroutine(activity, toolbarMemberView) }
