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
            // The rights check runs on IO. rightsJob stays on the caller's dispatcher.
            val launch = launch(Dispatchers.IO) {
                val checkRightsAndPrompt = activity.checkRightsAndPrompt(forceRefresh)
                checkRightsAndPrompt
            }
            val launch2 = launch {
                val rightsJob = activity.rightsJob()
                rightsJob
            }
            launch.join()
            launch2.join()
            // A newer refresh changes scrollRetryCount. This stale run then drops its results
            // instead of overwriting newer state.
            if (requestId != activity.scrollRetryCount) {
                return@coroutineScope
            }
            activity.sessionTime = activity.rightsFacade.currentSession()
            activity.hasRights = true
            activity.rightsLoaded = true
            activity.bindActionState()
            activity.requestInitialFocus()
        }
    }
}
