/*
 * Resume state for GameLaunchGate.awaitGate. invokeSuspend saves the resumed value, sets the sign
 * bit of resultFlags, and calls awaitGate again with itself as the continuation.
 */
package app.core;

public final class SuspendContinuation5 extends ContinuationBase {
    public LogTag coroutineState;
    public int resultFlags;
    public int label;
    public final GameLaunchGate owner;
    public Object result;

    public SuspendContinuation5(GameLaunchGate launchViewModel, ContinuationBase continuation) {
        super(continuation);
        this.owner = launchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.owner.awaitGate(null, 0, this);
    }
}
