/*
 * Adapts a CancellableContinuationImpl to the ResumableTask interface on behalf of a SuspendLock,
 * passing context, cancellation, cancel and resume calls to that continuation. resume tries to
 * wake the waiter with a SwitchFunction handler bound to the lock and this sink, and it clears the
 * lock's owner slot only when that attempt succeeds.
 */
package app.core;

public final class ForwardingSink implements ResumableTask, kotlinx.coroutines.Waiter {
    public final kotlinx.coroutines.CancellableContinuationImpl<kotlin.Unit> delegate;
    public final SuspendLock owner;

    public ForwardingSink(SuspendLock lock, kotlinx.coroutines.CancellableContinuationImpl<kotlin.Unit> taskScheduler2) {
        this.owner = lock;
        this.delegate = taskScheduler2;
    }

    @Override
    public final void invokeOnCancellation(kotlinx.coroutines.internal.Segment<?> source, int timeoutMs) {
        this.delegate.invokeOnCancellation(source, timeoutMs);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getSink() {
        return this.delegate.getContext();
    }

    @Override
    public final void push(Object obj) {
        this.delegate.resumeWith(obj);
    }

    @Override
    public final Object resume(Object obj, CancelCallback cancelCallback) {
        kotlin.Unit unit = (kotlin.Unit) obj;
        SuspendLock lock = this.owner;
        SwitchFunction handler = new SwitchFunction(lock, this);
        Object token = this.delegate.tryResume(unit, null, (kotlin.jvm.functions.Function1) handler);
        // A null token means the continuation did not accept the resume, so the owner slot is left
        // unchanged.
        if (token != null) {
            SuspendLock.OWNER_FIELD.set(lock, null);
        }
        return token;
    }

    @Override
    public final void cancel(Object obj) {
        // obj must be a Throwable, or the cast throws ClassCastException.
        this.delegate.cancel((Throwable) obj);
    }
}
