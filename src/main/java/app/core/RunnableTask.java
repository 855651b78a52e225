package app.core;

public final class RunnableTask implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final TaskWorker target;
    // Kind 3 only: the wrapped runnable, its submit time and whether it blocks.
    public final Runnable runnable;
    public final long submitTime;
    public final boolean blocking;

    /**
     * The sink and the new video size are not kept; this constructor always selects kind 0, a size
     * change the listener does not act on.
     */
    public RunnableTask(Object sink, TaskWorker taskWorker, androidx.media3.common.VideoSize videoSize) {
        this.kind = 0;
        this.target = taskWorker;
        this.runnable = null;
        this.submitTime = 0L;
        this.blocking = false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 only null-checks target; 1 reports a dropped frame, 3 runs the runnable, anything
        // else reports the first rendered frame.
        switch (this.kind) {
            case 0:
                this.target.getClass();
                return;
            case 1:
                this.target.onFrameDropped();
                return;
            case 3:
                this.runnable.run();
                return;
            default:
                this.target.onFirstFrameRendered();
                return;
        }
    }

    public RunnableTask(Object sink, TaskWorker taskWorker, int i) {
        this.kind = i;
        this.target = taskWorker;
        this.runnable = null;
        this.submitTime = 0L;
        this.blocking = false;
    }

    /**
     * Kind 3: a scheduled task that runs one Runnable.
     */
    public RunnableTask(Runnable runnable, long submitTime, boolean blocking) {
        this.kind = 3;
        this.target = null;
        this.runnable = runnable;
        this.submitTime = submitTime;
        this.blocking = blocking;
    }

    @Override
    public final String toString() {
        if (this.kind != 3) {
            return super.toString();
        }
        // Format: Task[SimpleName@identityHex, submitTime, Blocking or Non-blocking].
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.runnable;
        sb.append(runnable.getClass().getSimpleName() + '@' + ProfileUtils.identityHex(runnable));
        sb.append(", ");
        sb.append(this.submitTime);
        sb.append(", ");
        sb.append(this.blocking ? "Blocking" : "Non-blocking");
        sb.append(']');
        return sb.toString();
    }
}
