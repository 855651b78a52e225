/*
 * Saved state for a suspended GamePackDownloader.downloadWithLock call. On resumption it stores
 * the result, sets label's top bit, and re-enters downloadWithLock with null arguments and this
 * object.
 */
package app.core;

public final class LoadContinuation extends ContinuationBase {
    public Result3 collectorRef;
    public DownloadPlan flowRef;
    public Object result;
    public int label;
    public final GamePackDownloader downloader;

    public LoadContinuation(GamePackDownloader gamePackDownloader, ContinuationBase continuationBase) {
        super(continuationBase);
        this.downloader = gamePackDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.downloader.downloadWithLock(null, null, null, this);
    }
}
