package app.core;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Passes its time to HeapNode. Running it resumes the stored handle at once on the scheduler (undispatched).
 */
public final class DelayedTask extends HeapNode {

    public final CancellableContinuation<Unit> handle;
    public final CoroutineDispatcher scheduler;

    public DelayedTask(final CancellableContinuation<Unit> handle, final long time, final CoroutineDispatcher scheduler) {
        super( time );
        this.handle = handle;
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        this.handle.resumeUndispatched( this.scheduler, Unit.INSTANCE );
    }

    @Override
    public final String toString() {
        return super.toString() + this.scheduler;
    }
}
