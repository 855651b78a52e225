package app.core;

public final class CoroutineJobHolder extends CoroutineJob implements JobOwner {

    /**
     * initParent(null) leaves this job without a parent.
     */
    public CoroutineJobHolder() {
        super(true);
        this.initParent(null);
    }
}
