package app.core;

/**
 * Scheduled task that runs one Runnable. Submit time and the blocking flag are kept by
 * ScheduledTask.
 */
public final class RunnableTask extends ScheduledTask {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long submitTime, boolean blocking) {
        super(submitTime, blocking);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }

    @Override
    public final String toString() {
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
