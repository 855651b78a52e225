package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.lobby.TopicDetailActivity

suspend fun TopicDetailStartCoroutine(activity: TopicDetailActivity) {
    with(activity) {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each state is rendered only while the activity is at least STARTED.
            viewModel.flow.collect { state ->
                renderActivityState(state)
            }
        }

    }
}
