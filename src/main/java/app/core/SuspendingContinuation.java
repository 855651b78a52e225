package app.core;

public final class SuspendingContinuation extends BaseSessionHolder {
    public ActionHandler uiFlow;
    public JobHandle job;
    public boolean started;
    public Object result;
    public int label;
    public DispatcherHandle dispatcher;

    public SuspendingContinuation(BaseSessionHolder baseSessionHolder) {
        super(baseSessionHolder);
    }

    /**
     * Stores the value it was resumed with and sets the label's sign bit. It then re-enters
     * awaitUpdate with this same object, so the carried state is kept.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Assertions2.awaitUpdate(null, null, false, this);
    }
}
