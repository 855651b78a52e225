package app.core;

public final class CoroutineJobHolder extends CoroutineJob implements JobOwner {

    /**
     * initParentJob(null) leaves this job without a parent.
     */
    public CoroutineJobHolder() {
        super(true);
        this.initParentJob(null);
    }
}
