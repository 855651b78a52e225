/*
 * Completion handler that runs once its job starts cancelling and cancels the attached
 * continuation with the job's cancellation cause. A reusable continuation first offers the cause
 * to its dispatched delegate, and it is cancelled here only if the delegate does not postpone it.
 */
package app.core;

public final class ErrorResumeHandler extends CompletionHandlerBase {
    public final TaskScheduler continuation;

    public ErrorResumeHandler(TaskScheduler taskScheduler) {
        this.continuation = taskScheduler;
    }

    @Override
    public boolean isOnCancelling() {
        return true;
    }

    @Override
    public void invoke(Throwable th) {
        CoroutineJob job = getJob();
        TaskScheduler scheduler = this.continuation;
        Throwable cause = scheduler.cancellationCause(job);
        // A reusable continuation may postpone the cancellation to its delegate instead.
        if (!scheduler.isReusable() || !((kotlinx.coroutines.internal.DispatchedContinuation) scheduler.delegate).postponeCancellation$kotlinx_coroutines_core(cause)) {
            scheduler.cancel(cause);
            // Only a non-reusable continuation is detached from its parent after being cancelled.
            if (!scheduler.isReusable()) {
                scheduler.detachChild();
            }
        }
    }
}
