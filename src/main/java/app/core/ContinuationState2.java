/*
 * Saved state for a suspended GameRemoteSource.fetchWelfareActivities call. invokeSuspend stores
 * the resumed result, flags label and calls that method again with this object.
 */
package app.core;

public final class ContinuationState2 extends ContinuationBase {

    public Object result;
    public int label;
    public long id;

    public final GameRemoteSource repository;

    public ContinuationState2(GameRemoteSource repository, ContinuationBase completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchWelfareActivities(0L, this);
    }
}
