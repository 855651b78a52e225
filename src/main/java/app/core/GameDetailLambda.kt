/*
 * Runs one of several coroutine bodies for the game detail screen: waiting for a controller,
 * loading a QR payload, starting a game launch, and collecting the status, UI state, device event,
 * read-only state, effect and rights flows into GameDetailCollector. Each collecting body has a
 * companion case that runs it inside repeatOnLifecycle at STARTED. That companion builds a new
 * instance with the inner index and invokes it in the repeating scope, so collection stops and
 * restarts with the activity.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.gamedetail.GameDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Coroutine bodies started by GameDetailActivity; caseIndex selects which one runs.
public final class GameDetailLambda(
    public val activity: GameDetailActivity,
    public val caseIndex: Int
) : suspend (CoroutineScope) -> Any? {

    /** Java form (BackgroundSyncTask, the start button): the completion is unused. */
    constructor(activity: GameDetailActivity, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, caseIndex: Int) :
        this(activity, caseIndex)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Any index outside 0 to 14 falls to the last branch, which refreshes rights for launch;
        // collecting branches return only after their flow completes or the coroutine is
        // cancelled.
        return when (caseIndex) {
            0 -> {
                // Waits for the first status with a phone gamepad or a controller connected.
                val statusFlow = activity.connectionStatusSource.target as Flow<*>
                // first suspends until a status passes the check and returns that status; if the
                // flow ends with no match it throws NoSuchElementException.
                statusFlow.first { GameDetailCollector.anyControllerConnected(it) }
            }
            1 -> {
                activity.checkRightsAndPrompt()
                Unit
            }
            2 -> {
                // connectQrUrl runs on the IO dispatcher and the result is assigned back on the
                // caller's dispatcher, so bindActionState runs only once qrPayload is set.
                activity.qrPayload = withContext(Dispatchers.IO) {
                    GameDetailSuspendTask(activity).connectQrUrl()
                }
                activity.bindActionState()
                Unit
            }
            3 -> {
                val statusFlow = activity.connectionStatusSource.target as Flow<*>
                // The collector's second argument selects its behaviour: 0 for connection status,
                // and 1 to 5 for UI state, device events, read-only state, effects and rights.
                statusFlow.collect(GameDetailCollector(activity, 0))
                Unit
            }
            4 -> {
                // Cases 4, 6, 8 and 13 run cases 3, 5, 7 and 12 through repeatOnLifecycle at STARTED.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) { GameDetailLambda(activity, 3)(this) }
                Unit
            }
            // ViewModelProvider returns the instance kept in the activity's store, so every
            // restart collects the same view model's state.
            5 -> ViewModelProvider(activity)[GameDetailViewModel::class.java].mutableUiState.flow.collect(GameDetailCollector(activity, 1))
            6 -> {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) { GameDetailLambda(activity, 5)(this) }
                Unit
            }
            7 -> {
                // Without an initialized AppGraph this branch throws IllegalStateException instead
                // of collecting.
                if (AppGraph.initialized) {
                    val events = AppGraph.deviceSocketCoordinator.events
                    (events as EventFlow).collect(GameDetailCollector(activity, 2))
                } else {
                    error("ZlAppGraph.init(context) must be called first")
                }
            }
            8 -> {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) { GameDetailLambda(activity, 7)(this) }
                Unit
            }
            9 -> activity.viewModel.readOnlyState.collect(GameDetailCollector(activity, 3))
            10 -> activity.viewModel.effectBuffer.collect(GameDetailCollector(activity, 4))
            11 -> {
                // Case 11 runs cases 9 and 10 side by side while started (the body of
                // BackgroundSyncTask kind 3).
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Both children run concurrently in the repeating scope; stopping the activity
                    // cancels both, and the block ends only when both are done.
                    launch { GameDetailLambda(activity, 9)(this) }
                    launch { GameDetailLambda(activity, 10)(this) }
                }
                Unit
            }
            12 -> activity.rightsFacade.repository.rightsStateFlow.collect(GameDetailCollector(activity, 5))
            13 -> {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) { GameDetailLambda(activity, 12)(this) }
                Unit
            }
            14 -> {
                // The QR meta refresh completes before the launch arguments are read and sent.
                activity.refreshNoControllerQrMeta()
                val gameId = activity.args.catalogId
                val pluginId = activity.args.resourceSource
                val gameName = activity.args.title
                val gameIcon = activity.args.logoUrl
                // A registry that is not installed fails with IllegalStateException.
                if (NavigationRegistry.instance != null) {
                    // Large screens hand the request to the launch view model; other screens
                    // start it through the registered page, after the same registry check.
                    if (ScreenChecks.isLargeScreen(activity)) {
                        ViewModelProvider(activity)[GameLaunchViewModel::class.java]
                            .onEvent(LaunchEvent.Start(gameId, pluginId, gameName, gameIcon))
                    } else {
                        val handler = NavigationRegistry.instance
                            ?: error("NavigationRegistry.install() must be called first")
                        // check throws IllegalStateException when this activity is not registered,
                        // so no launch event is sent.
                        check(activity in handler.activities) { "detail page not registered" }
                        activity.viewModel.onEvent(LaunchEvent.Start(gameId, pluginId, gameName, gameIcon))
                    }
                    Unit
                } else {
                    error("NavigationRegistry.install() must be called first")
                }
            }
            else -> activity.rightsFacade.repository.refreshForLaunch()
        }
    }
}
