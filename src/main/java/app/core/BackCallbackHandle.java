package app.core;

import java.util.Objects;

/**
 * Cancelling undoes one registration of callback with dispatcher.
 */
public final class BackCallbackHandle implements Cancellable {
    public final OnBackCallback callback;
    public final androidx.activity.b dispatcher;

    public BackCallbackHandle(androidx.activity.b dispatcher, OnBackCallback onBackCallback) {
        this.dispatcher = dispatcher;
        this.callback = onBackCallback;
        Objects.requireNonNull(onBackCallback);
    }

    @Override
    public final void cancel() {
        BackCallbackDeque callbacks = this.dispatcher.b;
        OnBackCallback onBackCallback = this.callback;
        callbacks.remove(onBackCallback);
        androidx.activity.b backDispatcher = this.dispatcher;
        // If the callback is the dispatcher's current one, clear it so it is not used after
        // removal.
        if (ObjectUtils.areEqual(backDispatcher.c, onBackCallback)) {
            Objects.requireNonNull(onBackCallback);
            backDispatcher.c = null;
        }
        Objects.requireNonNull(onBackCallback);
        onBackCallback.cancellables.remove(this);
        // pendingTask runs at most once because it is cleared right after.
        Task task = onBackCallback.pendingTask;
        if (task != null) {
            task.execute2();
        }
        onBackCallback.pendingTask = null;
    }
}
