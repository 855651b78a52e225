/*
 * Holds the suspended state of MyGamesRepository.refreshIfNeeded. On resume it saves the result,
 * sets label's sign bit, and calls refreshIfNeeded again with itself as the continuation.
 */
package app.core;

public final class BoundContinuation extends ContinuationBase {
    public final MyGamesRepository owner;
    public Object result;
    public int label;
    public boolean flag;

    public BoundContinuation(MyGamesRepository owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshIfNeeded(null, this);
    }
}
