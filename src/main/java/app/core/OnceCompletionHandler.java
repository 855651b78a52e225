/*
 * Completion handler whose invoke passes the cause to callback only on the first call. A field
 * updater flips _invoked$volatile from 0 to 1 atomically, so concurrent or repeated calls after
 * the first do nothing. isOnCancelling always returns true.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * One-shot completion handler: invokes the callback at most once.
 */
public final class OnceCompletionHandler extends CompletionHandlerBase {

    public static final AtomicIntegerFieldUpdater<OnceCompletionHandler> _invoked$volatile$FU =
        AtomicIntegerFieldUpdater.newUpdater(
            OnceCompletionHandler.class,
            "_invoked$volatile"
        );
    public final ActionDispatcher callback;

    private volatile int _invoked$volatile = 0;

    public OnceCompletionHandler(ActionDispatcher callback) {
        super();
        this.callback = callback;
    }

    @Override
    public boolean isOnCancelling() {
        return true;
    }

    @Override
    public void invoke(Throwable cause) {
        if (_invoked$volatile$FU.compareAndSet(this, 0, 1)) callback.invoke(cause);
    }
}
