/*
 * Retry predicate that always retries on CancellationException and otherwise leaves the decision
 * to the inherited handleThrowable.
 */
package app.core;

public final class RetryErrorHandler extends ObservableBridge {

    public RetryErrorHandler(Continuation mediaDescription, ExecutionContext mediaOperator) {
        super(mediaDescription, mediaOperator);
    }

    @Override
    public final boolean shouldRetry(Throwable th) {
        if (th instanceof java.util.concurrent.CancellationException) {
            return true;
        }
        return handleThrowable(th);
    }
}
