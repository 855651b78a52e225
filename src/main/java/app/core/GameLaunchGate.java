/*
 * Gives the launch steps one object to call into the launch screen. Every method casts the
 * coordinator's target to GameLaunchViewModel and delegates to its license, install or download
 * controller. The install and gate steps first read the token and the current generation from the
 * LaunchTracker. They return Unit without delegating when the launch is stale or incomplete.
 * Methods that take a Continuation follow the Kotlin suspend convention and return either a result
 * or a marker that they suspended.
 */
package app.core;

/**
 * The launch steps' view of the game launch screen: coordinator is the ViewDispatcher over the
 * GameLaunchViewModel, which answers whether a launch generation is still current or ready and
 * holds the loading flag, and takes the progress updates.
 */
public final class GameLaunchGate {
    public final ViewDispatcher coordinator;

    public GameLaunchGate(ViewDispatcher coordinator) {
        this.coordinator = coordinator;
    }

    private GameLaunchViewModel viewModel() {
        // The cast assumes the coordinator targets a GameLaunchViewModel; any other target throws
        // ClassCastException.
        return (GameLaunchViewModel) this.coordinator.target;
    }

    /** Play-rights step: the user's rights fetched fresh for this launch (null when logged out). */
    public final Object check(kotlin.coroutines.Continuation continuation) {
        return viewModel().getLicenseController().fetchPlayRights(continuation);
    }

    /**
     * Install step of launch generation [generation]: follows the task of the downloaded pack of
     * gameId until it is installed or ends; nothing happens once the generation is superseded.
     */
    public final Object installDownloadedPack(String gameId, int generation, kotlin.coroutines.Continuation continuation) {
        LaunchTracker tracker = viewModel().getLaunchTracker();
        LaunchToken token = tracker.getToken();
        // Any one of these three conditions ends the step with Unit, as a completed step, without
        // following the task.
        if (gameId == null || token == null || !tracker.isCurrentGeneration(generation)) {
            return kotlin.Unit.INSTANCE;
        }
        return viewModel().getInstallController().resumeTask(gameId, token, continuation);
    }

    /**
     * Waits at the download gate of launch generation [generation]: the token of the launch is kept
     * in holder, and the current game's download task is followed until it is done or ends.
     */
    public final Object awaitGate(LogTag holder, int generation, kotlin.coroutines.Continuation continuation) {
        LaunchTracker tracker = viewModel().getLaunchTracker();
        LaunchToken token = tracker.getToken();
        String gameId = tracker.getCurrent();
        if (holder != null) {
            // The token is stored before the checks, so holder gets it, possibly null, even when
            // the step ends early.
            holder.value = token;
        }
        if (gameId == null || token == null || !tracker.isCurrentGeneration(generation)) {
            return kotlin.Unit.INSTANCE;
        }
        return viewModel().getDownloadController().resumeTask(gameId, token, continuation);
    }

    /** Shows the phase and progress of gameId's download task on the launch screen. */
    public final void publishState(GameDownloadTask task, String gameId) {
        viewModel().getDownloadController().attachTask(task, gameId);
    }

    /** Last launch step: builds the intent that starts the game (LaunchController.downloadResult). */
    public final Object launchGame(GameCatalogEntry game, String ticket, int generation, String logoUrl, boolean localReady, kotlin.coroutines.Continuation continuation) {
        return viewModel().getDownloadController().downloadResult(game, ticket, generation, logoUrl, localReady, continuation);
    }
}
