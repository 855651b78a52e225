package app.core;

/**
 * Holds the resume state for coordinator.sendTerminalBeat: the last result and the label.
 */
public final class ResultContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final GameDurationCoordinator coordinator;

    public ResultContinuation(GameDurationCoordinator gameDurationCoordinator, ContinuationBase continuationBase) {
        super(continuationBase);
        this.coordinator = gameDurationCoordinator;
    }

    @Override // app.core.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells sendTerminalBeat that this call resumes a suspended
        // run.
        this.label |= Integer.MIN_VALUE;
        return this.coordinator.sendTerminalBeat(null, null, false, this);
    }
}
