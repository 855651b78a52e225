package app.core;

public class ObservableBridge extends BridgeBase implements Bridge {
    public final Continuation source;
    
    public ObservableBridge(final Continuation source, final ExecutionContext executionContext) {
        super(executionContext, true);
        this.source = source;
    }
    
    @Override
    public final boolean isAlwaysOn() {
        return true;
    }
    
    @Override
    public final Bridge asBridge() {
        // Returns the source only when it is itself a Bridge, otherwise null.
        Continuation continuation;
        if (this.source instanceof Bridge) {
            continuation = this.source;
        }
        else {
            continuation = null;
        }
        return (Bridge)continuation;
    }
    
    @Override
    public void emitValue(final Object o) {
        // Values resume the source through its interceptor (a kotlin continuation is dispatched
        // the cancellable way); errors below skip that step and call resumeWith directly.
        if (this.source instanceof kotlin.coroutines.Continuation) {
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(
                    kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted((kotlin.coroutines.Continuation) this.source), toResult(o), null);
            return;
        }
        this.source.resumeWith(toResult(o));
    }
    
    @Override
    public void emitError(final Object o) {
        this.source.resumeWith(toResult(o));
    }

    /** The final state as a Result: a ThrowableHolder becomes a failure, anything else a value. */
    public static Object toResult(final Object state) {
        if (state instanceof ThrowableHolder) {
            return kotlin.ResultKt.createFailure(((ThrowableHolder) state).cause);
        }
        return state;
    }
}
