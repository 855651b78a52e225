/*
 * Continuation that, when resumed, stores the result, sets the sign bit of labelBits with
 * Integer.MIN_VALUE, and calls suspendFunction.invoke(null, this) again, returning whatever that
 * call returns.
 */
package app.core;

public final class SuspendContinuation2 extends ContinuationBase {
    public int labelBits;

    public SuspendFunction2 ownerFunction;
    public Object resultValue;
    public Object continuationResult;
    public final SuspendFunction2 suspendFunction;

    public SuspendContinuation2(SuspendFunction2 suspendFunction, ContinuationBase continuationBase) {
        super(continuationBase);
        this.suspendFunction = suspendFunction;
    }

    public final Object invokeSuspend(Object continuationResult) {
        this.continuationResult = continuationResult;
        this.labelBits |= Integer.MIN_VALUE;

        return this.suspendFunction.invoke(null, this);
    }
}
