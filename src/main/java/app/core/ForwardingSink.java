package app.core;

/**
 * Hands every call to the delegate except resume, which also updates the owning lock.
 */
public final class ForwardingSink implements ResumableTask, WaitingTask {
    public final TaskScheduler2 delegate;
    public final SuspendLock owner;

    public ForwardingSink(SuspendLock lock, TaskScheduler2 taskScheduler2) {
        this.owner = lock;
        this.delegate = taskScheduler2;
    }

    @Override
    public final void write(WaiterSegment source, int timeoutMs) {
        this.delegate.write(source, timeoutMs);
    }

    @Override
    public final ExecutionContext getSink() {
        return this.delegate.context;
    }

    @Override
    public final void push(Object obj) {
        this.delegate.push(obj);
    }

    @Override
    public final CodecStringFactory resume(Object obj, CancelCallback cancelCallback) {
        UnitValue unit = (UnitValue) obj;
        SuspendLock lock = this.owner;
        OwnerReleaseHandler handler = new OwnerReleaseHandler(lock, this);
        CodecStringFactory token = this.delegate.tryResumeInternal(unit, handler);
        // The lock's owner is cleared only when the delegate accepts the resume. A null token
        // leaves the owner set and is returned as is.
        if (token != null) {
            SuspendLock.OWNER_FIELD.set(lock, null);
        }
        return token;
    }

    @Override
    public final void cancel(Object obj) {
        this.delegate.cancel(obj);
    }
}
