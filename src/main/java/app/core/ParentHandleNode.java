/*
 * Links two jobs through one node: invoke forwards the parent job returned by getJob to the child,
 * and childCancelled passes a child's failure to that same parent and returns the parent's answer.
 */
package app.core;

/**
 * The node a child job is installed with on its parent (job is the parent): cancelling the parent
 * cancels the child, childCancelled hands a child's failure to the parent, and disposing it
 * unlinks the child.
 */
public final class ParentHandleNode extends CompletionHandlerBase implements ChildHandle {
    public final CoroutineJob childJob;

    public ParentHandleNode(CoroutineJob childJob) {
        this.childJob = childJob;
    }

    @Override
    public boolean isOnCancelling() {
        return true;
    }

    @Override
    public void invoke(Throwable cause) {
        // The cause argument is not read; the child is told only which job, its parent, was
        // cancelled.
        this.childJob.parentCancelled(getJob());
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return getJob().childCancelled(cause);
    }
}
