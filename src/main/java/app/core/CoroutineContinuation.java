package app.core;

/**
 * Holds the saved state when loadDetail resumes.
 */
public final class CoroutineContinuation extends ContinuationBase {

    public GameDetailArgs argument;
    public String label;
    public int resumeState;
    public GameDetailArgs resultArgument;

    public Object result;
    public GameDetailCachedContent scope;
    public final DataHolder owner;

    public CoroutineContinuation(DataHolder dataHolder, ContinuationBase dArgs) {
    
        super(dArgs);
        
        owner = dataHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        this.result = result;
        // The high bit of resumeState is set before re-entering loadDetail with this
        // continuation.
        resumeState |= 0x80000000;

        return owner.loadDetail(null, null, this);
    }
}
