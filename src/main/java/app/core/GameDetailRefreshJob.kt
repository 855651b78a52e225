package app.core

import com.mivivia.android.feature.gamedetail.GameDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class GameDetailRefreshJob(
    private val requestId: Int,
    private val activity: GameDetailActivity,
    private val forceRefresh: Boolean
) {
    suspend fun run() {
        coroutineScope {
            // The rights refresh runs on IO (a forced refresh skips the session refresh, as the
            // exhaust poller fetches the rights then). The controller wait stays on the caller's
            // dispatcher.
            val launch = launch(Dispatchers.IO) {
                val checkRightsAndPrompt = GameDetailRightsLambda(forceRefresh, activity)(this)
                checkRightsAndPrompt
            }
            val launch2 = launch {
                val rightsJob = activity.checkRightsAndPrompt()
                rightsJob
            }
            launch.join()
            launch2.join()
            // A newer refresh changes resumeCounter. This stale run then drops its results
            // instead of overwriting newer state.
            if (requestId != activity.resumeCounter) {
                return@coroutineScope
            }
            activity.sessionTime = activity.rightsFacade.currentRights()
            activity.hasRights = true
            activity.rightsLoaded = true
            activity.bindActionState()
            activity.requestInitialFocus()
        }
    }
}
