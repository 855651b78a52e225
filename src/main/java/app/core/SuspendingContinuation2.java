/*
 * Continuation for ApiGateway.fetchGameLibGamesNetwork. On resume it stores the result, sets the
 * sign bit of savedFlags, and calls that method again with itself as the only argument.
 */
package app.core;

public final class SuspendingContinuation2 extends BaseSessionHolder {
    public final ApiGateway owner;
    public Object savedResult;
    public long savedLong;
    public int savedFlags;

    public SuspendingContinuation2(ApiGateway apiGateway, BaseSessionHolder baseSessionHolder) {
        super(baseSessionHolder);
        this.owner = apiGateway;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        this.savedFlags |= Integer.MIN_VALUE;
        return this.owner.fetchGameLibGamesNetwork(this);
    }
}
