package app.core;

/**
 * Continuation for repository.sendRequest. On resume it re-enters that call with itself and every
 * other argument null.
 */
public final class SuspendStateMachine extends ContinuationBase
{
    public Object result;
    public int label;
    public final SessionRepository repository;
    
    public SuspendStateMachine(final SessionRepository repository, final ContinuationBase continuation) {
        super(continuation);
        this.repository = repository;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // marks the continuation as resumed before re-entering the suspend call
        this.label |= Integer.MIN_VALUE;
        final Object outcome = this.repository.sendRequest(null, null, null, null, null, null, this);
        // The suspension marker is passed up unchanged. Any other outcome is completed and wrapped
        // in ResultValue.
        if (outcome == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new ResultValue(outcome);
    }
}
