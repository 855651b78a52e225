/*
 * Continuation for GamePackDownloader.reportDownloaded that keeps its suspended state in
 * resultState, helper, tag and result.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation4 extends ContinuationImpl {
    public final GamePackDownloader owner;
    public int resultState;
    public GameCatalogEntry helper;
    public String tag;
    public Object result;

    public SuspendContinuation4(GamePackDownloader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of resultState before re-entering reportDownloaded with null arguments
        // and this object, which carries the stored result.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.reportDownloaded((GameCatalogEntry) null, (String) null, this);
    }
}
