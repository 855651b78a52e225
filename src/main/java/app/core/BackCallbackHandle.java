/*
 * Ties one back callback to its OnBackPressedDispatcher so it can be unregistered. cancel() edits
 * the dispatcher's private state by field name through HiddenAccess: it drops the callback from
 * the callback deque and clears inProgressCallback if that callback is the one in progress. It
 * then detaches this handle from the callback and fires the callback's enabled-changed hook once
 * before clearing it.
 */
package app.core;

import androidx.activity.OnBackPressedDispatcher;

import java.util.Objects;

public final class BackCallbackHandle implements androidx.activity.Cancellable {
    public final OnBackCallback callback;
    public final OnBackPressedDispatcher dispatcher;

    public BackCallbackHandle(OnBackPressedDispatcher dispatcher, OnBackCallback onBackCallback) {
        this.dispatcher = dispatcher;
        this.callback = onBackCallback;
        // The fields are assigned first, so a null callback still fails construction here with
        // NullPointerException.
        Objects.requireNonNull(onBackCallback);
    }

    @Override
    public final void cancel() {
        kotlin.collections.ArrayDeque callbacks = HiddenAccess.get(OnBackPressedDispatcher.class, this.dispatcher, "onBackPressedCallbacks");
        OnBackCallback onBackCallback = this.callback;
        callbacks.remove(onBackCallback);
        OnBackPressedDispatcher backDispatcher = this.dispatcher;
        // inProgressCallback is cleared only when it is this same callback, which leaves another
        // callback's in-progress gesture alone.
        if (ObjectUtils.areEqual(HiddenAccess.get(OnBackPressedDispatcher.class, backDispatcher, "inProgressCallback"), onBackCallback)) {
            Objects.requireNonNull(onBackCallback);
            HiddenAccess.set(OnBackPressedDispatcher.class, backDispatcher, "inProgressCallback", null);
        }
        Objects.requireNonNull(onBackCallback);
        onBackCallback.removeCancellable(this);
        // The hook is read and run before it is set to null, so it fires exactly once per cancel,
        // and a second cancel finds nothing to run.
        kotlin.jvm.functions.Function0 task = onBackCallback.getEnabledChangedCallback$activity_release();
        if (task != null) {
            task.invoke();
        }
        onBackCallback.setEnabledChangedCallback$activity_release(null);
    }
}
