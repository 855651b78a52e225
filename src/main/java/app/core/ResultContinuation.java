package app.core;

/**
 * Holds the resume state of a suspended call: the last result and the label. kind 0 resumes
 * coordinator.sendTerminalBeat, kind 1 resumes owner.fetchWelfareActivities.
 */
public final class ResultContinuation extends ContinuationBase {
    public final int kind;
    public Object result;
    public int label;
    public final GameDurationCoordinator coordinator;
    public final DataHolder owner;

    public ResultContinuation(GameDurationCoordinator gameDurationCoordinator, ContinuationBase continuationBase) {
        super(continuationBase);
        this.kind = 0;
        this.coordinator = gameDurationCoordinator;
        this.owner = null;
    }

    public ResultContinuation(DataHolder dataHolder, ContinuationBase continuationBase) {
        super(continuationBase);
        this.kind = 1;
        this.coordinator = null;
        this.owner = dataHolder;
    }

    @Override // app.core.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells the re-entered function that this call resumes a
        // suspended run.
        this.label |= Integer.MIN_VALUE;
        if (this.kind == 1) {
            return this.owner.fetchWelfareActivities(null, this);
        }
        return this.coordinator.sendTerminalBeat(null, null, false, this);
    }
}
