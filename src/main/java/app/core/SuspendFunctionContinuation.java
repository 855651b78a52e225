/*
 * Continuation that resumes invokeWithArgs. It records the result, sets the sign bit of label and
 * calls the delegate again with itself as the continuation. COROUTINE_SUSPENDED is passed through
 * unchanged, and any other result is wrapped in a ResultValue.
 */
package app.core;

public final class SuspendFunctionContinuation extends BaseSessionHolder {
    public Object result;
    public final RuntimeConfig delegate;

    public int label;


    public SuspendFunctionContinuation(RuntimeConfig function1, BaseSessionHolder continuation) {
        super(continuation);
        this.delegate = function1;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objInvokeWithArgs = this.delegate.invokeWithArgs(null, null, null, null, null, this);

        if (objInvokeWithArgs != kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            objInvokeWithArgs = new ResultValue(objInvokeWithArgs);
        }

        return objInvokeWithArgs;
    }
}
