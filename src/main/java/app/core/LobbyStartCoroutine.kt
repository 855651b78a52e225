package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.lobby.LobbyActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun LobbyStartCoroutine(activity: LobbyActivity, toolbarMemberView: ToolbarMemberView) {
    val model = activity.authViewModel.value as AuthViewModel
    // Collects only while STARTED; cancelled on stop, restarted on next start.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Every page state binds its profile to the member chip.
        model.uiState.collect { state -> toolbarMemberView.bind((state as PageState).profile) }
    }
}

/** Starts the member chip's collector in the activity's lifecycle scope (Java callers). */
fun launchLobbyStart(activity: LobbyActivity, toolbarMemberView: ToolbarMemberView): Job =
    activity.lifecycleScope.launch { LobbyStartCoroutine(activity, toolbarMemberView) }
