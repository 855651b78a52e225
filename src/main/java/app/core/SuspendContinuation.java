/*
 * State for a suspended ApiGateway.fetch call: it keeps the result delivered on resume, the scope,
 * the tag and the step label. Resuming re-enters fetch with this same object.
 */
package app.core;

public final class SuspendContinuation extends ContinuationBase {
    public final ApiGateway owner;
    public ContentAdapter scope;
    public String tag;
    public Object result;
    public int label;

    public SuspendContinuation(ApiGateway apiGateway, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = apiGateway;
    }

    @Override // app.core.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the high bit of label before re-entering fetch marks the call as a resumption of
        // this same invocation.
        this.label |= 0x80000000;
        return this.owner.fetch(this);
    }
}
