package app.core

import com.mivivia.android.feature.gamedetail.GameDetailActivity

// Coroutine bodies started by GameDetailActivity; caseIndex selects which one runs.
public final class GameDetailLambda(
    public val activity: GameDetailActivity,
    public val caseIndex: Int
) : suspend (LaunchScope) -> Any? {

    /**
     * Any caseIndex outside 0..14 falls to the else branch and refreshes rights for launch.
     */
    override suspend fun invoke(scope: LaunchScope): Any? {
        return when (caseIndex) {
            0 -> {
                val statusFlow = activity.connectionStatusSource.service as StatusFlow
                FlowHelpers.firstMatching(FlowOperator(6, statusFlow), StatusMatchLambda(0, null))
            }
            1 -> {
                GameDetailActivity.checkRightsAndPrompt(activity)
                Unit
            }
            2 -> {
                // Assigned before bindActionState so the binding reads the payload produced on the
                // IO dispatcher.
                activity.qrPayload = CoroutineHelpers.switchContext(
                    IoDispatcher.INSTANCE,
                    GameDetailBackgroundLambda(activity, null, 0)
                )
                activity.bindActionState()
                Unit
            }
            3 -> {
                val statusFlow = activity.connectionStatusSource.service as StatusFlow
                statusFlow.collect(GameDetailCollector(activity, 0))
                Unit
            }
            4 -> {
                // Cases 4, 6, 8 and 13 run cases 3, 5, 7 and 12 through repeatOnState at STARTED.
                RuntimeHelpers.repeatOnState(activity, LifecycleState.STARTED, GameDetailLambda(activity, 3))
                Unit
            }
            5 -> activity.statusViewModel.uiState.flow.collect(GameDetailCollector(activity, 1))
            6 -> {
                RuntimeHelpers.repeatOnState(activity, LifecycleState.STARTED, GameDetailLambda(activity, 5))
                Unit
            }
            7 -> {
                // error throws IllegalStateException, so collecting before AppGraph is initialized
                // fails the coroutine.
                if (AppGraph.initialized) {
                    val events = AppGraph.deviceSocketCoordinator.events
                    (events.flow as EventFlow).collect(GameDetailCollector(activity, 2))
                } else {
                    error("ZlAppGraph.init(context) must be called first")
                }
            }
            8 -> {
                RuntimeHelpers.repeatOnState(activity, LifecycleState.STARTED, GameDetailLambda(activity, 7))
                Unit
            }
            9 -> activity.viewModel.uiState.flow.collect(GameDetailCollector(activity, 3))
            10 -> (activity.viewModel.events.flow as EventFlow).collect(GameDetailCollector(activity, 4))
            11 -> {
                // Case 11 delegates to GameDetailStartedLambda with index 3, not to this class.
                RuntimeHelpers.repeatOnState(activity, LifecycleState.STARTED, GameDetailStartedLambda(activity, null, 3))
                Unit
            }
            12 -> (activity.rightsFacade.rightsState as StateHolder).flow.collect(GameDetailCollector(activity, 5))
            13 -> {
                RuntimeHelpers.repeatOnState(activity, LifecycleState.STARTED, GameDetailLambda(activity, 12))
                Unit
            }
            14 -> {
                // prepareLaunch runs before the arguments are read for the request.
                GameDetailActivity.prepareLaunch(activity)
                val gameId = activity.args.gameId
                val pluginId = activity.args.pluginId
                val gameName = activity.args.gameName
                val gameIcon = activity.args.gameIcon
                // A null routes table and a null defaultHandler both fail with the same
                // IllegalStateException.
                if (NavigationRegistry.routes != null) {
                    // Large screens hand the request to LaunchRequestViewModel; other screens open
                    // navigation with code 6.
                    if (ScreenChecks.isLargeScreen(activity)) {
                        ModelProvider(activity).get(LaunchRequestViewModel::class.java)
                            .request(LaunchRequest(gameId, pluginId, gameName, gameIcon))
                    } else {
                        val handler = NavigationRegistry.defaultHandler
                            ?: error("NavigationRegistry.install() must be called first")
                        NavigationLauncher.open(handler, activity, 6)
                    }
                    Unit
                } else {
                    error("NavigationRegistry.install() must be called first")
                }
            }
            else -> (activity.rightsFacade.service as RightsService).refreshForLaunch()
        }
    }
}
