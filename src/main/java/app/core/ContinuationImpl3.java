/*
 * Continuation frame that SuspendingCollector.handle resumes into; it keeps its owner, the last
 * result passed in and a flag word that invokeSuspend updates before calling back into handle.
 */
package app.core;

public final class ContinuationImpl3 extends BaseSessionHolder {
    public int stateFlags;
    public Object result;
    public final SuspendingCollector owner;

    public ContinuationImpl3(SuspendingCollector suspendingCollector, BaseSessionHolder baseSessionHolder) {
        super(baseSessionHolder);
        this.owner = suspendingCollector;
    }

    /** For a collector resumed from any caller's frame. */
    public ContinuationImpl3(SuspendingCollector suspendingCollector, kotlin.coroutines.Continuation<?> completion) {
        super((kotlin.coroutines.Continuation) completion);
        this.owner = suspendingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit on top of whatever flags handle left in place, then re-enters handle
        // with this frame.
        this.stateFlags |= Integer.MIN_VALUE;
        return owner.handle(null, this);
    }
}
