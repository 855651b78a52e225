package app.core;

/**
 * Holds one suspended frame's state. Each resumption stores the result before execution is
 * re-entered.
 */
public final class ContinuationState3 extends BaseSessionHolder {
    public LogTag continuation;
    public MultiplexAction callerFrame;
    public Object result;
    public int labelBits;

    public ContinuationState3(BaseSessionHolder completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks this call as a resumption of the suspended frame.
        this.labelBits |= Integer.MIN_VALUE;
        return kotlinx.coroutines.flow.FlowKt.first(null, this);
    }
}
