/*
 * Holds the suspended state of GameDurationCoordinator.runHeartbeatLoop. When resumed, it stores
 * the result, sets the sign bit of label, and re-enters runHeartbeatLoop with itself as the
 * continuation.
 */
package app.core;

public final class AttachedContinuation extends ContinuationBase {
    public final GameDurationCoordinator owner;
    public Object result;
    public String name;
    public int label;

    public AttachedContinuation(GameDurationCoordinator owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GameDurationCoordinator.runHeartbeatLoop(this.owner, null, this);
    }
}
