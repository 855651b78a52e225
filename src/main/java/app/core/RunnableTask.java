package app.core;

public final class RunnableTask implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final TaskWorker target;

    /**
     * The scheduler and listener are not kept; this constructor always selects kind 0.
     */
    public RunnableTask(TaskScheduler taskScheduler, TaskWorker taskWorker, TaskListener taskListener) {
        this.kind = 0;
        this.target = taskWorker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 only null-checks target; 1 calls onFailure, anything else onTimeout.
        switch (this.kind) {
            case 0:
                this.target.getClass();
                return;
            case 1:
                this.target.onFailure();
                return;
            default:
                this.target.onTimeout();
                return;
        }
    }

    public RunnableTask(TaskScheduler taskScheduler, TaskWorker taskWorker, int i) {
        this.kind = i;
        this.target = taskWorker;
    }
}
