package app.core;

/**
 * Keeps the saved fields and label of a suspended fetchDetailRemote call so it can resume where it
 * stopped.
 */
public final class FetchGameDetailContinuation extends BaseSessionHolder {
    public String savedName;
    public FetchedDetail savedSource;
    public String savedKey;
    public GameDetailCachedContent savedState;
    public long savedTimestamp;
    public Object result;
    public int label;
    public final DataHolder this$0;

    public FetchGameDetailContinuation(DataHolder dataHolder, BaseSessionHolder baseSessionHolder) {
        super(baseSessionHolder);
        this.this$0 = dataHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored first so it is available on re-entry.
        this.result = obj;
        // The sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchDetailRemote(null, null, this);
    }
}
