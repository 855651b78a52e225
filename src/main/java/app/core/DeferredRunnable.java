/*
 * Wraps a Task as a Runnable so it can be posted. run always invokes the task, and kind only
 * identifies the posting site.
 */
package app.core;

/** Runs a deferred block when posted (kind tells the posting site; 7: a grid's first-layout listener). */
public final class DeferredRunnable implements Runnable {
    public final Task task;
    public final int kind;

    public DeferredRunnable(Task task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
