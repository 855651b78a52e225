/*
 * Holds the cause of a cancelled continuation: when no throwable is given, it builds a
 * CancellationException whose message names the continuation. resumedUpdater allows atomic updates
 * of the _resumed flag without a lock.
 */
package app.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends ThrowableHolder {
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed$volatile");
    private volatile int _resumed$volatile = 0;

    public CancelledContinuation(kotlin.coroutines.Continuation continuation, Throwable th, boolean handled) {
        super(th == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : th, handled);
    }
}
