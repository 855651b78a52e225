package app.core;

/**
 * Passes its time to HeapNode. Running it hands the stored handle back to the scheduler to resume.
 */
public final class DelayedTask extends HeapNode {

    public final TaskHandle handle;
    public final TaskScheduler2 scheduler;

    public DelayedTask(final TaskHandle handle, final long time, final TaskScheduler2 scheduler) {
        super( time );
        this.handle = handle;
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        this.scheduler.resume( this.handle );
    }

    @Override
    public final String toString() {
        return super.toString() + this.scheduler;
    }
}
