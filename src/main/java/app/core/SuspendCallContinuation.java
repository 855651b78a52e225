/*
 * Continuation for a suspended fetchTopic call. On resume it stores the result, sets the sign bit
 * of label, and calls fetchTopic again with itself as the continuation.
 */
package app.core;

public final class SuspendCallContinuation extends BaseSessionHolder {

    public String name;
    public Object result;
    public final GameRemoteSource delegate;
    public int label;


    public SuspendCallContinuation(GameRemoteSource gameRemoteSource, BaseSessionHolder continuation) {
        super(continuation);
        this.delegate = gameRemoteSource;

    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.fetchTopic(null, this);
    }
}
