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
        // Values resume the source through intercept and ContinuationDispatch; errors below skip
        // that step and call resumeWith directly.
        final Continuation intercepted = Assertions2.intercept(this.source);
        ContinuationDispatch.resume(ColorUtils2.toResult(o), intercepted);
    }
    
    @Override
    public void emitError(final Object o) {
        this.source.resumeWith(ColorUtils2.toResult(o));
    }
}
