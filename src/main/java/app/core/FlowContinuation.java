/*
 * Carries suspend state for reportGameStart: on resume it records the delivered value and
 * re-enters that method with itself as continuation.
 */
package app.core;

/**
 * Continuation handed to ValueConverter.reportGameStart.
 */
public final class FlowContinuation extends BaseSessionHolder {
    public Object input;
    public int label;
    public final ValueConverter owner;
    public FlowContinuation(ValueConverter owner, BaseSessionHolder continuation) {
        super(continuation);
        this.owner = owner;
    }
    @Override
    public Object invokeSuspend(Object input) {
        this.input = input;
        // The top bit of label is set before re-entering, and the other arguments are passed as
        // null.
        label |= 0x80000000;
        return owner.reportGameStart(null, null, this);
    }
}
