/*
 * Returns the activity's current rights, first refreshing the user session through
 * StateSyncController unless skipRights is true, in which case rights are read without that
 * refresh.
 */
package app.core

import com.mivivia.android.feature.gamedetail.GameDetailActivity
import kotlinx.coroutines.CoroutineScope

public final class GameDetailRightsLambda(
    public val skipRights: Boolean,
    public val activity: GameDetailActivity
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (!skipRights) {
            (activity.userSessionSource.target as StateSyncController).refresh()
        }
        return activity.rightsFacade.currentRights()
    }
}
