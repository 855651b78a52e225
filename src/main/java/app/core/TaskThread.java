/*
 * Starting the thread runs the Task once; its result is discarded.
 */
package app.core;

/** A thread that runs a Task block. */
public final class TaskThread extends Thread {
    public final Task task;

    public TaskThread(Task task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
