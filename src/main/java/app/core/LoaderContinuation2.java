package app.core;

public final class LoaderContinuation2 extends ContinuationBase {
    public String sourceId;
    public String key;
    public GameRemoteSource request;
    public int stateFlags;
    public long timestamp;
    public String tag;
    public StringPair2 response;
    public final GamePackDownloader owner;
    public String url;
    public Object result;
    public boolean done;

    public LoaderContinuation2(GamePackDownloader owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed result and sets the top bit of stateFlags while keeping the lower
        // bits. It then re-enters ensureInstalled with the saved game id and source and this
        // continuation.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.ensureInstalled(this.key, this.sourceId, this);
    }
}
