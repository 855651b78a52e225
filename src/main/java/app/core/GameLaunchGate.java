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
}
