/*
 * Declares a task's delay, schedule kind, and how it enqueues itself on a TaskScheduler.
 */
package app.core;

public abstract class TimedTask {
    public abstract long delayMillis();

    public abstract ContentType getSchedule();

    public abstract void schedule(TaskScheduler taskScheduler);
}
