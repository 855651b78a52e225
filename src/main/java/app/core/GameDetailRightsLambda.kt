package app.core

import com.mivivia.android.feature.gamedetail.GameDetailActivity

public final class GameDetailRightsLambda(
    public val skipRights: Boolean,
    public val activity: GameDetailActivity
) : suspend (LaunchScope) -> Any? {

    override suspend fun invoke(scope: LaunchScope): Any? {
        // When skipRights is false, the session refresh finishes before current rights are read.
        if (!skipRights) {
            (activity.sessionFacade.service as SessionService).refresh()
        }
        return activity.rightsFacade.currentRights()
    }
}
