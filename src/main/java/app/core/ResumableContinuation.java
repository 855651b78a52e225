/*
 * Continuation state for a suspended loadFixedPages call. invokeSuspend stores the resumed result,
 * sets the top bit of labelBits and re-enters loadFixedPages with this same object.
 */
package app.core;

public final class ResumableContinuation extends ContinuationBase {
    public Object result;
    public int labelBits;
    public ContentAdapter upstream;
    public String label;
    public final ApiGateway coroutine;

    public ResumableContinuation(ApiGateway owner, ContinuationBase continuation) {
        super(continuation);
        this.coroutine = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return this.coroutine.loadFixedPages(this);
    }
}
