/*
 * State flags gate styling. disposed stops all further posting and applying, deferred makes apply
 * do nothing, and applied records whether the row's states match the last invalidate. invalidate
 * is the single entry point; setActive and focus changes both go through it.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;

/**
 * Keeps the lobby tab row's item styles (selected and focus indicator states) in step with where
 * focus is. Styling is applied on a posted task, at most once per change; it can be held back
 * while the header is still being built (deferred) and stops for good once disposed.
 */
public final class TabStyleHelper {
    public final Activity activity;
    public final TvMemoryTabRow tabRow;
    /** Posted on the tab row to apply the styles; removing it before posting keeps one copy queued. */
    public final TaskRunner applyTask = new TaskRunner(27, this);
    /** Re-styles when focus enters or leaves the tab row. */
    public final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = this::onGlobalFocusChanged;
    public boolean applied;
    public boolean deferred;
    public boolean active;
    public boolean disposed;

    public TabStyleHelper(Activity activity, TvMemoryTabRow tabRow) {
        this.activity = activity;
        this.tabRow = tabRow;
    }

    /** While deferred, apply() leaves the styles as they are. */
    public final void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    /** Marks the featured chrome as shown and re-styles the row for it. */
    public final void setActive(boolean active) {
        // Repeated calls with the same value post nothing.
        if (this.active != active) {
            this.active = active;
            invalidate();
        }
    }

    public final void apply() {
        if (disposed || deferred) {
            return;
        }
        // applied stays false while deferred or disposed, so the stale mark stays until a later
        // apply succeeds.
        tabRow.refreshItemStates();
        applied = true;
    }

    /** Marks the styles stale and posts one apply task on the tab row. */
    public final void invalidate() {
        // Cleared even when disposed, so applied never claims styles that a disposed helper did
        // not refresh.
        applied = false;
        if (!disposed) {
            tabRow.removeCallbacks(applyTask);
            tabRow.post(applyTask);
        }
    }

    private void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // findItemPosition gives -1 for views outside the row's items. Example: focus moving from
        // a tab to a grid card makes wasInside true and re-styles once.
        boolean wasInside = oldFocus != null && tabRow.findItemPosition(oldFocus) != -1;
        boolean isInside = newFocus != null && tabRow.findItemPosition(newFocus) != -1;
        if (wasInside || isInside) {
            invalidate();
        }
    }
}
