package app.core;

public final class SuspendingContinuation extends BaseSessionHolder {
    public ActionHandler uiFlow;
    public kotlinx.coroutines.channels.ReceiveChannel job;
    public boolean started;
    public Object result;
    public int label;
    public kotlinx.coroutines.channels.ChannelIterator dispatcher;

    public SuspendingContinuation(BaseSessionHolder baseSessionHolder) {
        super(baseSessionHolder);
    }

    /**
     * Stores the value it was resumed with and sets the label's sign bit. It then re-enters
     * emitAll (the channel's elements emitted to the collector) with this same object, so the carried state is kept.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return kotlinx.coroutines.flow.FlowKt.emitAll((kotlinx.coroutines.flow.FlowCollector) null, (kotlinx.coroutines.channels.ReceiveChannel) null, this);
    }
}
