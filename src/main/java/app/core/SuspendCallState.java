/*
 * Continuation state for GameRemoteSource.fetchGameDetail, holding two saved values, the last
 * result and a resume label.
 */
package app.core;

public final class SuspendCallState extends BaseSessionHolder {
    public String savedText;
    public GameDetailArgs savedArgs;
    public Object result;
    public int label;
    public final GameRemoteSource source;

    public SuspendCallState(GameRemoteSource owner, BaseSessionHolder completion) {
        super(completion);
        this.source = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as resumed so fetchGameDetail continues from its saved state
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchGameDetail with this object as the continuation and returns whatever that
        // call returns.
        return this.source.fetchGameDetail(null, null, this);
    }
}
