package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.lobby.LobbyActivity

suspend fun LobbyStartCoroutine(activity: LobbyActivity, toolbarMemberView: ToolbarMemberView) {
    with(activity) {
        // Collects only while STARTED; cancelled on stop, restarted on next start.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.flow.collect(PathFile(toolbarMemberView))
        }

    }
}
