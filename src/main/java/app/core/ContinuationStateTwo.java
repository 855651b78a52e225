/*
 * Saved state for a suspended GameDurationCoordinator.scheduleBeat call. invokeSuspend stores the
 * resumed result and sets the sign bit of label. It then re-enters scheduleBeat with this object
 * in place of a fresh caller continuation.
 */
package app.core;

public final class ContinuationStateTwo extends ContinuationBase {

    public Object result;
    public int label;
    public int mode;
    public String token;

    public final GameDurationCoordinator repository;

    public ContinuationStateTwo(GameDurationCoordinator repository, ContinuationBase continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.scheduleBeat(null, 0, this);
    }
}
