package app.core

import com.mivivia.android.feature.lobby.TopicDetailActivity

// mode 0: collects the view model's event flow into a ForwardingAction for the detail view
// mode 1: runs mode 0 while the activity is at least STARTED
class TopicDetailCoroutine(
    private val activity: TopicDetailActivity,
    private val detail: ToolbarMemberView,
    private val mode: Int
) {
    suspend fun run() {
        when (mode) {
            0 -> {
                // Assumes lazyHeaderState holds a TopicDetailViewModel; anything else throws
                // ClassCastException.
                val flow = (activity.lazyHeaderState.value as TopicDetailViewModel).eventFlow
                flow.collector.process(ForwardingAction(detail, 1))
            }
            else -> {
                // Collection restarts whenever the activity reaches STARTED and is cancelled below
                // it, so a stopped screen gets no events.
                ObjectUtils.repeatOnLifecycle(activity, ResumeMode.STARTED) {
                    TopicDetailCoroutine(activity, detail, 0).run()
                }
            }
        }
    }
}
