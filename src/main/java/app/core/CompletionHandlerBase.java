/*
 * A completion or cancellation callback node that a CoroutineJob holds; dispose detaches it
 * through the job's removeNode.
 */
package app.core;

/**
 * A handler installed on a CoroutineJob (the coroutine library's job node): job is the job it is
 * installed on; isOnCancelling says whether it runs as soon as the job starts cancelling (true) or
 * only once the job has completed (false); invoke gets the cause, or null on normal completion.
 * Disposing it removes it from its job.
 */
public abstract class CompletionHandlerBase implements Disposable {
    /**
     * Null while not attached, and dispose then does nothing.
     */
    public CoroutineJob job;

    public final CoroutineJob getJob() {
        return this.job;
    }

    public abstract boolean isOnCancelling();

    public abstract void invoke(Throwable cause);

    @Override
    public void dispose() {
        CoroutineJob owner = this.job;
        if (owner != null) {
            // Removal goes through the job, which owns the node list.
            owner.removeNode(this);
        }
    }
}
