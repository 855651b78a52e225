package app.core;

public final class ResultContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final DataHolder owner;

    public ResultContinuation(DataHolder dataHolder, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = dataHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so that owner.load, re-entered with this continuation, sees a
        // resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
