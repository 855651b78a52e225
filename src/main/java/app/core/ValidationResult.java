/*
 * Owns one view and pre-draw listener pair. bind always clears the old pair before it stores and
 * registers the new one. clear unregisters the listener from the view's current tree observer. The
 * fields are nulled before removal, so a repeated clear finds nothing to do.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Holds at most one pre-draw callback on one view (the lobby root); kind 1 is the lobby's frame
 * callback registry. Binding a new callback removes the previous one.
 */
public final class ValidationResult {
    public final int kind;
    public View view;
    public ViewTreeObserver.OnPreDrawListener callback;

    public ValidationResult(int kind) {
        this.kind = kind;
    }

    public final void bind(View view, ViewTreeObserver.OnPreDrawListener callback) {
        // Clearing first keeps a listener from being left on an earlier view when bind is called
        // again, even with a different view.
        clear();
        this.view = view;
        this.callback = callback;
        view.getViewTreeObserver().addOnPreDrawListener(callback);
    }

    /** Removes the bound callback, if any; safe to call again. */
    public final void clear() {
        View bound = view;
        ViewTreeObserver.OnPreDrawListener listener = callback;
        // The fields are nulled before the observer call, so even if removal fails the holder no
        // longer points at the old pair.
        view = null;
        callback = null;
        if (bound != null && listener != null) {
            // The observer is fetched again from the view, because the one used at bind time may
            // have been replaced when the view was attached or detached.
            ViewTreeObserver observer = bound.getViewTreeObserver();
            // A dead ViewTreeObserver throws IllegalStateException on removal, so only a live one
            // is asked.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(listener);
            }
        }
    }
}
