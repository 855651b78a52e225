/*
 * Combines observers held in a CallbackHolder into one CancelCheck that reports enabled as soon as
 * any non-null observer does; an empty list gives false.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CompositeListener implements CancelCheck {
    public final CallbackHolder listeners;

    public CompositeListener(CallbackHolder callbackHolder) {
        this.listeners = callbackHolder;
    }

    @Override
    public final boolean isAnyEnabled() {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so observers added or removed
        // meanwhile don't disturb the loop.
        for (CancelCheck cancelCheck : (CopyOnWriteArrayList<CancelCheck>) listeners.observers) {
            if (cancelCheck != null && cancelCheck.isAnyEnabled()) {
                return true;
            }
        }
        return false;
    }
}
