/*
 * Continuation state holding a label, the latest result and a LogTag; invokeSuspend stores the
 * result, marks the label and re-enters withTimeoutOrNull with itself.
 */
package app.core;

public final class CoroutineState2 extends BaseSessionHolder {
    public LogTag continuation;
    public int label;
    public Object result;

    public CoroutineState2(BaseSessionHolder baseSessionHolder) {
        super(baseSessionHolder);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        return kotlinx.coroutines.TimeoutKt.withTimeoutOrNull(0L, null, this);
    }
}
