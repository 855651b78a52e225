/*
 * Holds the continuation state for a suspending StateChangeHandler.handle call. On resume it
 * stores the result, sets labelState's sign bit to mark resumption, and re-enters handle with
 * itself.
 */
package app.core;

public final class SuspendLambdaState extends ContinuationBase {
    public Object result;
    public int labelState;
    public final StateChangeHandler owner;

    public SuspendLambdaState(StateChangeHandler stateChangeHandler, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = stateChangeHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
