/*
 * Continuation for a suspended GamePackDownloader.downloadDynamic call, with fields for its saved
 * locals. On resume it stores the result, sets the sign bit of savedFlags, and re-enters
 * downloadDynamic with null arguments and itself.
 */
package app.core;

public final class LoaderContinuation extends BaseSessionHolder {
    public final GamePackDownloader owner;
    public Object savedInput;
    public ProceedResult savedSource;
    public PackDownloadSession savedSink;
    public int savedFlags;

    public LoaderContinuation(GamePackDownloader gamePackDownloader, BaseSessionHolder baseSessionHolder) {
        super(baseSessionHolder);
        this.owner = gamePackDownloader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.savedFlags |= Integer.MIN_VALUE;
        return this.owner.downloadDynamic(null, null, null, this);
    }
}
