/*
 * Renders topic state on the activity: invoke takes its view model and, while the activity is
 * started, passes each state emission, cast to TopicState, to renderState.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.lobby.TopicDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Renders the topic view model's state on the activity (Java callers pass a null completion). */
class TopicDetailStartCoroutine(
    private val activity: TopicDetailActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = activity.viewModel.value as TopicDetailViewModel
        // Collection is cancelled on stop and restarts on start, and invoke returns only once the
        // lifecycle is destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.state.flow.collect { state ->
                activity.renderState(state as TopicState)
            }
        }
    }
}
