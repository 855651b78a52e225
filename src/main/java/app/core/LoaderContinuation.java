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
    public final Object invokeSuspend(Object result) throws InsufficientStorageException {
        this.savedInput = result;
        // The sign bit marks re-entry. downloadDynamic is called with null arguments and takes its
        // state from this object.
        this.savedFlags |= Integer.MIN_VALUE;
        return GamePackDownloader.downloadDynamic(this.owner, null, null, null, this);
    }
}
