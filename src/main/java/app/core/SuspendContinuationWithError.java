package app.core;

/**
 * Holds the state for resuming GameLaunchViewModel.runLaunchGame, including a pending error and whether it was
 * handled.
 */
public final class SuspendContinuationWithError
        extends ContinuationBase {
    public int resultFlags;
    public int label;
    public final GameLaunchViewModel owner;
    public Object result;
    public Throwable error;
    public boolean handled;

    public SuspendContinuationWithError(GameLaunchViewModel launchViewModel, ContinuationBase continuation) {
        super(continuation);
        this.owner = launchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value and sets the sign bit of resultFlags before re-entering
        // runLaunchGame with this continuation.
        this.resultFlags |= Integer.MIN_VALUE;
        return GameLaunchViewModel.Companion.runLaunchGame(this.owner, null, null, null, null, null, 0, false, this);
    }
}
