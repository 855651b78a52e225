package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.lobby.TopicDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// mode 0: collects the header view model's page state into the member chip of the detail view
// mode 1: runs mode 0 while the activity is at least STARTED
class TopicDetailCoroutine(
    private val activity: TopicDetailActivity,
    private val detail: ToolbarMemberView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (mode) {
            0 -> {
                // Assumes lazyHeaderState holds the member header's AuthViewModel; anything else
                // throws ClassCastException.
                val model = activity.lazyHeaderState.value as AuthViewModel
                // Every page state binds its profile to the chip.
                model.uiState.collect { state -> detail.bind((state as PageState).profile) }
            }
            else -> {
                // Collection restarts whenever the activity reaches STARTED and is cancelled below
                // it, so a stopped screen gets no events.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    TopicDetailCoroutine(activity, detail, null, 0).run()
                }
            }
        }
    }
}
